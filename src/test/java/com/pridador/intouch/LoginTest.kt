/*
 * Drives the login screen against InTouchService. It covers where a login lands on the map, how
 * the button follows the fields, and what a wrong or unreadable login shows. It also covers forgot
 * password, a later start that skips login, and logging out. The requests the app made are checked
 * through service.calls.
 */
package com.pridador.intouch

import android.content.DialogInterface
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.pridador.intouch.gsettings.GSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class LoginTest : AppRunner() {
    /**
     * single fails the test unless exactly one marker is on the map.
     */
    private fun markerPosition(): LatLng = map().markers.single().position

    @Test
    fun logInOpensTheMapOnTheLastVehicleWithTheBottomBar() {
        // EST is set on vehicle 1 and then read from passTimeUser, showing that the user's zone is
        // taken from the vehicle opened after login.
        serve { it.vehicle(1).getAsJsonObject("settings").getAsJsonObject("TimeZoneSettings").addProperty("TimeZone", "EST") }
        startLoggedIn()
        assertEquals("EST", GSettings.passTimeUser.TimeZone)
        // 30.2691, -97.7426 is the position of vehicle 1, the last in the list, which is the
        // vehicle that opens when no choice is stored.
        assertEquals(30.2691, markerPosition().latitude, 1e-6)
        assertEquals(-97.7426, markerPosition().longitude, 1e-6)
        assertEquals("Red Sedan", map().markers.single().infoWindow!!.findViewById<TextView>(R.id.location_vehicle_name).text)
        assertFalse(shown(R.id.login_email_address))
    }

    @Test
    fun logInOpensTheStoredCurrentVehicle() {
        // The key carries the user's 1001_ prefix, and 2001001 is the first vehicle, so the marker
        // opens at 32.7791 instead.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putLong("1001_LocalSelectedVehicleSerialNumber", 2001001).commit()
        startLoggedIn()
        assertEquals(32.7791, markerPosition().latitude, 1e-6)
    }

    @Test
    fun loginButtonNeedsAValidEmailAndAPasswordAndAWrongPasswordStaysOnLogin() {
        start()
        acceptAgreement()
        val email = activity.findViewById<EditText>(R.id.login_email_address)
        val password = activity.findViewById<EditText>(R.id.login_password)
        val button = activity.findViewById<Button>(R.id.login_login_button)
        password.setText("secret")
        email.setText("owner@example")
        // owner@example fails the email rule, so the button stays disabled even with a password
        // filled in.
        assertFalse(button.isEnabled)
        email.setText("owner@example.com")
        assertTrue(button.isEnabled)
        password.setText("")
        assertFalse(button.isEnabled)

        // The wrong password produces the invalid-user toast and no getVehicles request follows,
        // so nothing past checkLogin runs.
        logIn(password = "wrong")
        waitFor("the invalid-user message") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.login_invalid_user) }
        assertTrue(shown(R.id.login_email_address))
        assertFalse(service.calls.contains("getVehicles"))
    }

    @Test
    fun aLoginAnswerThatCannotBeReadShowsTheNetworkErrorAndLetsTheUserRetry() {
        // A PeopleID that cannot be read makes the login answer unusable. The test expects the
        // network-error dialog and the button to become enabled again for a retry.
        serve { it.getAsJsonObject("account").addProperty("PeopleID", "unknown") }
        start()
        acceptAgreement()
        logIn()
        waitFor("the network error") { activity.getString(R.string.network_error_body) in dialogMessages() }
        waitFor("the login button") { activity.findViewById<Button>(R.id.login_login_button).isEnabled }
    }

    @Test
    fun aLaterStartGoesStraightToTheMap() {
        startLoggedIn()
        // A second start without clearing preferences keeps the login, so the map appears and the
        // login screen does not.
        start()
        waitFor("the map") { shown(R.id.get_location_image_view) }
        assertFalse(shown(R.id.login_email_address))
    }

    @Test
    fun forgotPasswordRefusesAMalformedEmailAndAnswersKnownAndUnknownOnes() {
        start()
        acceptAgreement()
        val email = activity.findViewById<EditText>(R.id.login_email_address)
        val forgot = activity.findViewById<TextView>(R.id.tvForgotPassword)
        email.setText("not an address")
        forgot.performClick()
        // The malformed address is refused before any request is made, which the missing
        // forgotPassword call confirms.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Must Have Valid Email Address!" }
        assertFalse(service.calls.contains("forgotPassword"))

        email.setText("owner@example.com")
        forgot.performClick()
        waitFor("the sent message") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.sent_email) }
        // Only the known account gets sent_email; any other address gets invalid_email.
        email.setText("someone@example.com")
        forgot.performClick()
        waitFor("the unknown message") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.invalid_email) }
    }

    @Test
    fun logOutAfterConfirmingReturnsToLoginAndCancellingKeepsTheUserIn() {
        startLoggedIn()
        tab(R.id.settings_icon)
        waitFor("settings") { shown(R.id.settings_logout_row) }
        tapRow(R.id.settings_logout_row)
        idle()
        // The negative button cancels and leaves the tabs in place. The positive one logs out, and
        // a fresh start afterwards also opens on login, so the stored login is gone.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(shown(R.id.login_email_address))

        tapRow(R.id.settings_logout_row)
        idle()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the login screen") { shown(R.id.login_email_address) }
        start()
        waitFor("the login screen after a new start") { shown(R.id.login_email_address) }
    }
}
