/*
 * Checks the logged-in map against edited service data: the marker, camera and info window of the
 * current vehicle in the stored map type, the locate button's polling of getDeviceGPSPosition,
 * directions, the low-battery alert and the bottom bar. Several tests sleep and idle at the end so
 * the map's own timers finish within the test.
 */
package com.pridador.intouch

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.pridador.intouch.directions.Directions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MapTest : AppRunner() {
    private fun marker() = map().markers.single()
    private fun infoText(id: Int) = marker().infoWindow!!.findViewById<TextView>(id).text.toString()

    @Test
    fun theMapShowsTheCurrentVehicleWithItsInfoWindowInTheKeptMapType() {
        // The newest entry of vehicle 1 is stamped five minutes ago, which the info window must
        // show as 5 minutes ago.
        serve { it.newest(1).addProperty("Createddate", minutesAgo(5)) }
        // Map type 1 stored under 1001_BaseMapPref makes the map open as hybrid.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("1001_BaseMapPref", 1).commit()
        startLoggedIn()
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().mapType)
        assertEquals(30.2691, map().cameraPosition.target.latitude, 1e-6)
        assertEquals("Red Sedan", infoText(R.id.location_vehicle_name))
        assertEquals("700 Congress Ave, Austin, TX", infoText(R.id.location_address))
        assertEquals("Heading Southwest - 42 mph", infoText(R.id.location_voltage_speed))
        assertEquals("5 minutes ago", infoText(R.id.location_last_located))
        assertNotNull(marker().infoWindow!!.findViewById<ImageView>(R.id.location_battery).drawable)
    }

    @Test
    fun locateMovesTheMarkerToTheDevicesNextPosition() {
        // Locatecount is set in the account, and the hiding-timer wait at the end of this test is
        // computed from it.
        serve { it.getAsJsonObject("account").addProperty("Locatecount", 100) }
        startLoggedIn()
        activity.findViewById<View>(R.id.get_location_image_view).performClick()
        assertTrue(shown(R.id.map_fragment_requestlocation_container))
        // The marker moves to 30.2615, -97.7203, the position supplied by the vehicle's next
        // entry.
        waitFor("the new position") { marker().position.latitude == 30.2615 && marker().position.longitude == -97.7203 }
        waitFor("the animation to hide") { !shown(R.id.map_fragment_requestlocation_container) }
        assertEquals("2100 E 6th St, Austin, TX", infoText(R.id.location_address))
        assertTrue(service.calls.contains("getSendSMS"))
        Thread.sleep(700) // the map's own hiding timer: Locatecount * (LocateEndcount + 2)
        idle()
    }

    @Test
    fun locateWithNoNewPositionChecksLocateEndcountTimesThenSaysSo() {
        serve {
            it.getAsJsonObject("account").addProperty("Locatecount", 100)
            it.getAsJsonObject("account").addProperty("LocateEndcount", 3)
            it.vehicle(1).remove("next")
        }
        startLoggedIn()
        val checksBefore = service.calls.count { it == "getDeviceGPSPosition" }
        activity.findViewById<View>(R.id.get_location_image_view).performClick()
        waitFor("the no-location dialog") { activity.getString(R.string.no_location_body) in dialogMessages() }
        // Without a next position, the map makes one check and then LocateEndcount more, so a
        // LocateEndcount of 3 adds 1 + 3 getDeviceGPSPosition calls before the no-location dialog
        // appears.
        assertEquals(checksBefore + 1 + 3, service.calls.count { it == "getDeviceGPSPosition" })
        assertEquals(30.2691, marker().position.latitude, 1e-6)
        Thread.sleep(500)
        idle()
    }

    @Test
    fun directionsOpenAMapAppOnTheVehiclesPosition() {
        startLoggedIn()
        activity.findViewById<View>(R.id.map_info_window_directions).performClick()
        waitFor("the map app") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.endsWith("destination=30.2691,-97.7426"))

        val lines = map().polylines.size
        // Each showDirections call adds one polyline, so two routes raise the count by 2 from
        // whatever the map already held.
        runBlocking { Directions.showDirections("30.2691,-97.7426", "30.2534,-97.7631", map()) }
        runBlocking { Directions.showDirections("30.2534,-97.7631", "30.2615,-97.7203", map()) }
        assertEquals("one line a route", lines + 2, map().polylines.size)
    }

    @Test
    fun aLowBatteryShowsItsAlertOnce() {
        serve { it.newest(1).addProperty("EncoreBattery", "15") }
        startLoggedIn()
        waitFor("the low-battery alert") { activity.getString(R.string.battery_less_20) in dialogMessages() }
        Thread.sleep(500)
        idle()
        // Exactly one battery_less_20 dialog after the extra wait shows that the same low level
        // does not raise the alert again.
        assertEquals(1, dialogMessages().count { it == activity.getString(R.string.battery_less_20) })
    }

    @Test
    fun theBottomBarSwitchesTabsAndBackReturnsToTheMap() {
        startLoggedIn()
        val bubble = activity.findViewById<View>(R.id.settings_icon).findViewById<TextView>(R.id.notification_number)
        assertTrue(bubble.isShown)
        assertEquals("1", bubble.text.toString())
        tab(R.id.history_icon)
        waitFor("history") { shown(R.id.location_history_custom_header) && !shown(R.id.get_location_image_view) }
        tab(R.id.settings_icon)
        waitFor("settings") { shown(R.id.settings_logout_row) && !shown(R.id.location_history_custom_header) }
        // Waits out the bar's one-tap-a-second limit, as tab does, before Back is pressed from
        // settings and must return to the map.
        Thread.sleep(1100)
        activity.onBackPressed()
        waitFor("the map") { shown(R.id.get_location_image_view) && !shown(R.id.settings_logout_row) }
    }
}
