/*
 * Checks map helper rules without going through the map screen: unit conversions, ago strings,
 * date parsing in the account's zone, the moving/stationary text, battery icon thresholds, the
 * once-only low-battery alert, expiry counts and per-device history. Before each test the app is
 * started to the login screen and the account zone is set to CST, which the date parsing reads.
 */
package com.pridador.intouch

import com.pridador.intouch.expire.Expire
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.locations.Location
import com.pridador.intouch.mapmarker.buildVoltString
import com.pridador.intouch.unitlocale.unitlocaleimperial.UnitLocaleImperial
import com.pridador.intouch.unitlocale.unitlocalemetric.UnitLocalMetric
import com.pridador.intouch.vehicles.Vehicles
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MapRulesTest : AppRunner() {
    @Before
    fun startApp() {
        start()
        waitFor("the user") { shown(R.id.login_email_address) }
        GSettings.passTimeUser.TimeZone = "CST"
    }

    @Test
    fun unitLocalesConvertSpeedsAndName() {
        assertEquals(50, UnitLocaleImperial().returnLocaleValue(50f))
        // Conversions give whole numbers: 50 becomes 80 metric, and 80 comes back as 50.
        assertEquals(80, UnitLocalMetric().returnLocaleValue(50f))
        assertEquals(50, UnitLocalMetric().returnInternalValue(80f))
        assertEquals("MPH", UnitLocaleImperial().speedUnits)
        assertEquals("KPH", UnitLocalMetric().speedUnits)
    }

    @Test
    fun agoStringsTakeTheLargestUnitAndItsPlural() {
        val locale = UnitLocaleImperial()
        fun ago(seconds: Long) = locale.returnDifferenceString(Date(System.currentTimeMillis() - seconds * 1000))
        assertEquals("Just now", ago(0))
        assertEquals("30 seconds ago", ago(30))
        // 90 seconds reads as 1 minute and 2 hours 2 minutes as 2 hours, so only the largest whole
        // unit is kept, in the singular for 1.
        assertEquals("1 minute ago", ago(90))
        assertEquals("2 hours ago", ago(2 * 3600 + 120))
        assertEquals("1 day ago", ago(26 * 3600))
    }

    @Test
    fun datesAreReadInTheAccountsTimeZoneAndUnreadableOnesFallBack() {
        val utc = SimpleDateFormat("yyyy-MM-dd HH:mm").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // 09:15 AM in Chicago on 2 December is 15:15 UTC because CST is six hours behind UTC. Text
        // that cannot be parsed gives the fixed fallback 1990-12-31 06:00 UTC.
        assertEquals("2026-12-02 15:15", utc.format(UnitLocaleImperial().returnLocalTime("12/02/2026 09:15 AM")))
        assertEquals("1990-12-31 06:00", utc.format(UnitLocaleImperial().returnLocalTime("yesterday")))
        val local = SimpleDateFormat("MM/dd/yyyy hh:mm a").format(UnitLocaleImperial().returnLocalTime("12/02/2026 09:15 AM"))
        // returnLocalString formats in the default zone, as MM/dd/yyyy hh:mm a for imperial and
        // dd/MM/yyyy HH:mm for metric.
        val metric = SimpleDateFormat("dd/MM/yyyy HH:mm").format(UnitLocaleImperial().returnLocalTime("12/02/2026 09:15 AM"))
        assertEquals(local, UnitLocaleImperial().returnLocalString("12/02/2026 09:15 AM"))
        assertEquals(metric, UnitLocalMetric().returnLocalString("12/02/2026 09:15 AM"))
    }

    @Test
    fun voltStringIsStationaryUntilTheVehicleMoves() {
        // At speed 0 the heading is ignored. Otherwise the compass letters become the full
        // direction word, followed by the speed in mph.
        assertEquals("Stationary", buildVoltString(Location(speed = 0, heading = "N")))
        assertEquals("Heading Northeast - 30 mph", buildVoltString(Location(speed = 30, heading = "NE")))
        assertEquals("Heading South - 5 mph", buildVoltString(Location(speed = 5, heading = "S")))
    }

    @Test
    fun batteryImageFollowsTheLevelThresholds() {
        fun image(level: String) = activity.resources.getResourceEntryName(shadowOf(Location().getBatteryImage(level)).createdFromResId)
        // Levels 5 and 6 fall on either side of the first step, while 16, 35, 61 and 81 pick the
        // 25, 50, 75 and full icons. A level that is not a number gets the dead icon.
        assertEquals("encore_dead", image("5"))
        assertEquals("encore_10", image("6"))
        assertEquals("encore_25", image("16"))
        assertEquals("encore_50", image("35"))
        assertEquals("encore_75", image("61"))
        assertEquals("encore_full", image("81"))
        assertEquals("encore_dead", image("unknown"))
    }

    @Test
    fun lowBatteryAlertsOnceUntilTheLevelRecovers() {
        fun alerts() = dialogMessages().count { it.startsWith("The device battery is below") }
        // A second reading of 15 adds no dialog. A reading of 50 in between lets the alert fire
        // again, so 8 shows a second one.
        Location(EncoreBattery = "15").checkLowBattery()
        idle()
        Location(EncoreBattery = "15").checkLowBattery()
        idle()
        assertEquals(1, alerts())
        Location(EncoreBattery = "50").checkLowBattery()
        Location(EncoreBattery = "8").checkLowBattery()
        idle()
        assertEquals(2, alerts())
    }

    @Test
    fun vehiclesExpiringWithinThreeDaysAndExpiredOnesAreCounted() {
        // ExpireDays 0 counts as expired and 2 as expiring within three days. expireCount includes
        // the expired vehicle too, giving 2, and totalExpires is 2 + 1 = 3.
        serve {
            it.vehicle(0).addProperty("ExpireDays", 0)
            it.vehicle(1).addProperty("ExpireDays", 2)
        }
        GSettings.passTimeUser.API = service.account()["API"].asString
        runBlocking { Vehicles.get(1001) }
        assertEquals(2, Expire.expireCount)
        assertEquals(1, Expire.expiredCount)
        assertEquals(3, Expire.totalExpires)
        assertEquals("2 vehicles expire soon", Expire.returnExpireString())
        assertEquals("1 vehicle has expired", Expire.returnExpiredString())
    }

    @Test
    fun eachDeviceKeepsItsOwnHistory() {
        GSettings.passTimeUser.API = service.account()["API"].asString
        runBlocking { Vehicles.get(1001) }
        // Vehicles.list holds the pickup and then the sedan; each device's getAll fills its own
        // locationHistory, so the 3 and 2 entries stay apart.
        val (pickup, sedan) = Vehicles.list
        runBlocking { pickup.device.getAll(2001001); sedan.device.getAll(2001002) }
        assertEquals(3, pickup.device.locationHistory.list.size)
        assertEquals(2, sedan.device.locationHistory.list.size)
    }
}
