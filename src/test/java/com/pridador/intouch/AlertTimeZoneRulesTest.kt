/*
 * Checks the time-zone lookup, how getCurrentAlertStatus counts are read into CurrentAlertStatus,
 * and how a trip alert setting is parsed and then sent. Each test runs against the InTouchService
 * that AppRunner starts.
 */
package com.pridador.intouch

import com.google.gson.JsonParser
import com.pridador.intouch.alerts.CurrentAlertStatus
import com.pridador.intouch.alertsettings.TripAlertSetting
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.unitlocale.timezones.TimeZones
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AlertTimeZoneRulesTest : AppRunner() {
    @Test
    fun timeZonesAreFoundByShortNameFirstMatchFirstAndFallBackToMountain() {
        // get returns the first listed zone for a short name, so MST gives Arizona, and an unknown
        // name such as XYZ falls back to Mountain Time.
        assertEquals("America/New_York", TimeZones().get("EST").longIdentifier)
        assertEquals("Arizona", TimeZones().get("MST").text)
        assertEquals("Mountain Time (US & Canada)", TimeZones().get("XYZ").text)
    }

    @Test
    fun alertCountsAreReadUnderTheirOwnNames() {
        // Vehicle index 1 carries serial number 2001002, the serial that get is called with below.
        serve { it.vehicle(1).add("alertStatus", JsonParser.parseString("""{"AlertCount": 3, "QBCount": 2, "ACCount": 1, "BD7Count": 9}""")) }
        start()
        waitFor("the user") { shown(R.id.login_email_address) }
        // start only reaches the login screen, so the API key is copied from the service's account
        // by hand before get is called.
        GSettings.passTimeUser.API = service.account()["API"].asString
        val status = CurrentAlertStatus().apply { runBlocking { get(2001002) } }
        assertEquals(listOf(3, 2, 1), listOf(status.AlertCount, status.QBCount, status.ACCount))
    }

    @Test
    fun tripAlertSettingsAreParsedAndSentToTheAccountsEmailWhenNoTargetIsSet() {
        startLoggedIn()
        val setting = TripAlertSetting()
        setting.parse(JSONObject("""{"TripEvent": true, "Tripemail": "", "TripSMS": "5125550123"}"""))
        assertTrue(setting.tripEvent)
        assertEquals("5125550123", setting.tripSMS)
        runBlocking { setting.set(setting) }
        // While an SMS target is set, the empty Tripemail is sent as it is; once tripSMS is blank
        // too, set fills in the logged-in account's email.
        assertEquals("", service.vehicle(2001002).getAsJsonObject("tripAlert")["Tripemail"].asString)

        setting.tripSMS = ""
        runBlocking { setting.set(setting) }
        assertEquals("owner@example.com", service.vehicle(2001002).getAsJsonObject("tripAlert")["Tripemail"].asString)
    }
}
