/*
 * Checks the settings rules one call at a time inside the running app: the stored e-mail history,
 * reading settings from the cloud service and what happens when that fails, loading and saving one
 * vehicle's settings, the required e-mail field of the text editor and how map types are mapped.
 * Before each test, startApp launches the app, waits for the login screen and puts the API value
 * of the service's account on the global user, since no test here logs in through the screens.
 * Suspending calls are wrapped in runBlocking, so each assertion sees the state left once the call
 * has returned.
 */
package com.pridador.intouch

import android.widget.Button
import com.pridador.intouch.cloudobject.CloudObject
import com.pridador.intouch.customcontrols.complexcontrols.customtextedit.CustomTextEdit
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.localsettings.localemailsettings.LocalEmailSettings
import com.pridador.intouch.localsettings.localmaptypesettings.LocalMapTypeSettings
import com.pridador.intouch.vehicles.Vehicles
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class SettingsRulesTest : AppRunner() {
    @Before
    fun startApp() {
        start()
        waitFor("the user") { shown(R.id.login_email_address) }
        GSettings.passTimeUser.API = service.account()["API"].asString
    }

    @Test
    fun emailAddressesHaveNoDuplicatesAndKeepTheNewestFive() {
        val settings = LocalEmailSettings()
        listOf("a@x.com", "b@x.com", "a@x.com", "c@x.com", "d@x.com", "e@x.com", "f@x.com").forEach { settings.addAddress(it) }
        assertEquals(listOf("b@x.com", "c@x.com", "d@x.com", "e@x.com", "f@x.com"), settings.emailAddresses)
        // Deleting from the middle closes the gap and keeps the order of the rest; nothing refills
        // the fifth place.
        settings.deleteAddress("d@x.com")
        assertEquals(listOf("b@x.com", "c@x.com", "e@x.com", "f@x.com"), settings.emailAddresses)
    }

    @Test
    fun cloudObjectReadsASectionAndStartsFreshWhenTheAnswerIsUnreadableOrBlank() {
        // Given a section key, the result is that section alone, so its fields are read directly.
        val email = runBlocking { CloudObject.loadFromCloud(2001002, CloudObject.Cloud_EmailSettings_Key) }
        assertEquals("owner@example.com", email.getString(CloudObject.Cloud_EmailSettingsDefaultEmailAddress_Key))

        // With its settings removed on the service, a load with no key gives a fresh settings
        // object with five sections, all empty, as the e-mail one shows.
        service.vehicle(2001001).remove("settings")
        val fresh = runBlocking { CloudObject.loadFromCloud(2001001) }
        assertEquals(5, fresh.length())
        assertEquals(0, fresh.getJSONObject(CloudObject.Cloud_EmailSettings_Key).length())

        // Settings that are a plain string rather than a JSON object are treated like no settings:
        // the fresh five-section object again.
        serve { it.vehicle(1).add("settings", com.google.gson.JsonPrimitive("not json")) }
        assertEquals(5, runBlocking { CloudObject.loadFromCloud(2001002) }.length())

        // With the service down, both forms of the call still return: five empty sections for the
        // whole object, an empty object for one section, and the user is shown the network error
        // message.
        service.stop()
        assertEquals(5, runBlocking { CloudObject.loadFromCloud(2001002) }.length())
        assertEquals(0, runBlocking { CloudObject.loadFromCloud(2001002, CloudObject.Cloud_EmailSettings_Key) }.length())
        idle()
        assertTrue(activity.getString(R.string.network_error_body) in dialogMessages())
        serve { }
    }

    @Test
    fun vehicleSettingsAreLoadedAndSavedByTheTimeTheirCallsReturn() {
        runBlocking { Vehicles.get(1001) }
        // The second loaded vehicle is the one stored under 2001002, whose service settings are
        // changed and read below.
        val user = GSettings.passTimeUser.apply { currentVehicle = Vehicles.list[1] }
        val cloud = service.vehicle(2001002).getAsJsonObject("settings")
        // The service is changed before the loads, so the values asserted next can only come from
        // a fresh read.
        cloud.getAsJsonObject("SMSSettings").addProperty("DefaultSMS", "5125550111")
        cloud.getAsJsonObject("TimeZoneSettings").addProperty("TimeZone", "EST")
        runBlocking { user.localSettings.localEmailSettings.getEmail() }
        runBlocking { user.localSettings.localGeneralSettings.getGeneralSettings() }
        runBlocking { user.getTimeZone() }
        assertEquals("owner@example.com", user.localSettings.localEmailSettings.emailAddress)
        assertEquals("5125550111", user.localSettings.localGeneralSettings.defaultTextNumber)
        assertEquals("EST", user.TimeZone)

        user.localSettings.localEmailSettings.emailAddress = "second@example.com"
        user.localSettings.localGeneralSettings.defaultTextNumber = "5125550199"
        // Each save is checked right after its own call: setEmail writes the e-mail section, and
        // the new text number reaches SMSSettings only through setGeneralSettings.
        runBlocking { user.localSettings.localEmailSettings.setEmail() }
        assertEquals("second@example.com", service.vehicle(2001002).getAsJsonObject("settings").getAsJsonObject("EmailSettings")["DefaultEmailAddress"].asString)
        runBlocking { user.localSettings.localGeneralSettings.setGeneralSettings() }
        assertEquals("5125550199", service.vehicle(2001002).getAsJsonObject("settings").getAsJsonObject("SMSSettings")["DefaultSMS"].asString)
    }

    @Test
    fun aRequiredEmailFieldIsValidWhenItsGivenTextIsAnAddress() {
        val edit = CustomTextEdit(activity, Robolectric.buildAttributeSet().build())
        val button = edit.findViewById<Button>(R.id.custom_edit_text_button)
        // The kind and last argument are the same both times, so only the given text decides: an
        // address enables the button, an empty text disables it.
        edit.set("Save", "owner@example.com", "E-mail", -2)
        assertTrue(button.isEnabled)
        edit.set("Save", "", "E-mail", -2)
        assertFalse(button.isEnabled)
    }

    @Test
    fun mapTypesBecomeGoogleMapTypes() {
        val settings = LocalMapTypeSettings()
        settings.baseMapType = 1
        settings.boundaryMapType = 0
        // With false, base type 1 gives 4, the hybrid constant; with the default argument the
        // result is 1, normal, while the boundary type is 0; an unknown base type such as 7 also
        // gives 1.
        assertEquals(4, settings.returnGoogleMapType(false))
        assertEquals(1, settings.returnGoogleMapType())
        settings.baseMapType = 7
        assertEquals(1, settings.returnGoogleMapType(false))
    }
}
