package com.pridador.intouch

import com.pridador.intouch.alertsettings.TripAlertSetting
import com.pridador.intouch.unitlocale.timezones.TimeZones
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AlertTimeZoneRulesTest : AppRunner() {
    @Test
    fun timeZonesAreFoundByShortNameFirstMatchFirstAndFallBackToMountain() {
        assertEquals("America/New_York", TimeZones().get("EST").longIdentifier)
        assertEquals("Arizona", TimeZones().get("MST").text)
        assertEquals("Mountain Time (US & Canada)", TimeZones().get("XYZ").text)
    }

    @Test
    fun tripAlertSettingsAreParsedAndSentToTheAccountsEmailWhenNoTargetIsSet() {
        startLoggedIn()
        val setting = TripAlertSetting()
        setting.parse(JSONObject("""{"TripEvent": true, "Tripemail": "", "TripSMS": "5125550123"}"""))
        assertTrue(setting.tripEvent)
        assertEquals("5125550123", setting.tripSMS)
        runBlocking { setting.set(setting) }
        assertEquals("", service.vehicle(2001002).getAsJsonObject("tripAlert")["Tripemail"].asString)

        setting.tripSMS = ""
        runBlocking { setting.set(setting) }
        assertEquals("owner@example.com", service.vehicle(2001002).getAsJsonObject("tripAlert")["Tripemail"].asString)
    }
}
