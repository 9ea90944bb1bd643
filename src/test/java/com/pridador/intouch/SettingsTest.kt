/*
 * Drives the settings screens as a user would and checks both what the rows show and what the
 * service stored for vehicle 2001002. Each test opens settings, taps rows and types into editors;
 * rowValue and rowTitle read the texts inside a row on screen, and savedSettings reads one stored
 * section. Saves finish after the tap returns, so stored values and the next screen are polled for
 * with waitFor, not asserted at once.
 */
package com.pridador.intouch

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppRunner() {
    /**
     * Fails when the row is not on the current screen, so conditions inside waitFor test shown
     * first and let && stop before reaching it.
     */
    private fun rowValue(row: Int) = activity.findViewById<View>(row).findViewById<TextView>(R.id.row_value_textview).text.toString()

    private fun rowTitle(row: Int) = activity.findViewById<View>(row).findViewById<TextView>(R.id.title_text_view).text.toString()

    /**
     * Gives null while the section is not stored yet, as Gson's getAsJsonObject does for a missing
     * member.
     */
    private fun savedSettings(section: String) = service.vehicle(2001002).getAsJsonObject("settings").getAsJsonObject(section)

    @Test
    fun settingsShowTheAccountVehicleMapTypeAndExpiringVehicles() {
        openSettings()
        assertEquals("owner@example.com", rowValue(R.id.settings_email_address_row))
        assertEquals("Not Set", rowValue(R.id.settings_text_number_row))
        assertEquals("Red Sedan", rowTitle(R.id.settings_vehicle_row))
        assertEquals("Road", rowValue(R.id.settings_map_type))
        // One vehicle is near expiry and none has expired, so the expired row stays hidden.
        assertEquals("1 vehicle expires soon", rowTitle(R.id.settings_expire_row))
        assertFalse(shown(R.id.settings_expired_row))
        tapRow(R.id.settings_expire_row)
        // Robolectric records the started intent instead of opening a browser, so the link can be
        // checked on it.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.expire_url), intent.dataString)
    }

    @Test
    fun theDefaultEmailIsEditedChosenDeletedAndSavedWithTheVehicle() {
        openSettings()
        tapRow(R.id.settings_email_address_row)
        waitFor("the e-mail page") { shown(R.id.settings_email_custom_edit_view) }
        tapRow(R.id.settings_email_custom_edit_view)
        waitFor("the e-mail editor") { shown(R.id.settings_email_edit_customtextedit) }
        // An address with no dot after the @ is refused by enter, while the complete one below is
        // accepted.
        assertFalse(enter("second@example"))
        assertTrue(tapReturnsWhileTheServiceIsBusy { assertTrue(enter("second@example.com")) })
        // Safe calls are needed because the e-mail section may not be stored until this save
        // lands.
        waitFor("the saved address") { savedSettings("EmailSettings")?.get("DefaultEmailAddress")?.asString == "second@example.com" }
        waitFor("the e-mail page again") { shown(R.id.settings_email_custom_edit_view) }
        assertEquals("second@example.com", rowValue(R.id.settings_email_custom_edit_view))

        val stored = activity.findViewById<RecyclerView>(R.id.settings_additional_emails_recyclerview)
        // Row 0 is the account's address and row 1 the one just saved, as the taps below rely on.
        waitFor("the stored addresses") { stored.childCount == 2 }
        assertTrue(tapReturnsWhileTheServiceIsBusy { stored.getChildAt(0).performClick() })
        waitFor("the chosen address") { savedSettings("EmailSettings")["DefaultEmailAddress"].asString == "owner@example.com" }
        // The remove button opens a dialog, and idle is run before its positive button is looked
        // up.
        stored.getChildAt(1).findViewById<View>(R.id.settings_email_remove).performClick()
        idle()
        assertTrue(tapReturnsWhileTheServiceIsBusy { latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick() })
        // EmailAddresses is one string, so once the new address is removed it equals the account's
        // address alone.
        waitFor("the deleted address") { savedSettings("EmailSettings")["EmailAddresses"].asString == "owner@example.com" }

        activity.findViewById<View>(R.id.back_arrow).performClick()
        waitFor("settings again") { shown(R.id.settings_logout_row) && rowValue(R.id.settings_email_address_row) == "owner@example.com" }
    }

    @Test
    fun aValidTextNumberIsSavedAndShown() {
        openSettings()
        tapRow(R.id.settings_text_number_row)
        waitFor("the text number editor") { shown(R.id.settings_text_edit_customtextedit) }
        assertFalse(enter("12345"))
        assertTrue(tapReturnsWhileTheServiceIsBusy { assertTrue(enter("5125550199")) })
        waitFor("settings with the number") { shown(R.id.settings_logout_row) && rowValue(R.id.settings_text_number_row) == "5125550199" }
        waitFor("the saved number") { savedSettings("SMSSettings")?.get("DefaultSMS")?.asString == "5125550199" }
    }

    @Test
    fun theChosenMapTypeIsKeptAndUsedByTheMap() {
        openSettings()
        tapRow(R.id.settings_map_type)
        waitFor("the map types") { shown(R.id.settings_map_type_satellite) }
        // Satellite is shown as Satellite in settings but reaches the map as MAP_TYPE_HYBRID, 4,
        // not MAP_TYPE_SATELLITE, 2.
        activity.findViewById<View>(R.id.settings_map_type_satellite).performClick()
        waitFor("settings with satellite") { shown(R.id.settings_logout_row) && rowValue(R.id.settings_map_type) == "Satellite" }
        tab(R.id.map_icon)
        waitFor("the satellite map") { shown(R.id.get_location_image_view) && map().mapType == GoogleMap.MAP_TYPE_HYBRID }
    }

    @Test
    fun termsShowTheTermsAndSupportCallsAndWrites() {
        openSettings()
        tapRow(R.id.settings_terms_row)
        waitFor("the terms") { shown(R.id.settings_terms_eula_text) }
        // lastLoadData holds what the page passed to the WebView through loadData, so the terms
        // text can be searched without rendering.
        assertTrue(shadowOf(activity.findViewById<WebView>(R.id.settings_terms_eula_text)).lastLoadData.data.contains("terms of use"))
        activity.findViewById<View>(R.id.back_arrow).performClick()
        waitFor("settings") { shown(R.id.settings_support_row) }
        tapRow(R.id.settings_support_row)
        waitFor("support") { shown(R.id.settings_support_version_row) }
        assertEquals("InTouch v1.0", rowValue(R.id.settings_support_version_row))
        tapRow(R.id.settings_support_phone_row)
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)
        tapRow(R.id.settings_support_email_row)
        val chooser = shadowOf(activity).nextStartedActivity
        // The e-mail row starts a chooser that carries the send intent as EXTRA_INTENT; !! fails
        // the test if it is missing.
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
    }
}
