/*
 * Checks through the screens that a chosen vehicle becomes current on the map and stays so after a
 * new start, that trip alert switches, e-mail and text number are saved, and that the account's
 * time zone is ticked and a tapped one saved. list and text read a RecyclerView and a row's text
 * on screen; tripAlert reads the trip alert object the service keeps for vehicle 2001002. Saves
 * land after taps return, so checks poll with waitFor.
 */
package com.pridador.intouch

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.pridador.intouch.customcontrols.basecontrols.customrowcheckitem.CustomRowCheckItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VehicleAlertTimeZoneTest : AppRunner() {
    private fun list(id: Int) = activity.findViewById<RecyclerView>(id)
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun tripAlert() = service.vehicle(2001002).getAsJsonObject("tripAlert")

    @Test
    fun aChosenVehicleBecomesCurrentAcrossStartsAndTheMapShowsIt() {
        openSettings()
        tapRow(R.id.settings_vehicle_row)
        // The list is null until its screen is up, hence the safe call; two rows means both
        // vehicles are bound.
        waitFor("the vehicles") { list(R.id.settings_current_vehicle_recyclerview)?.childCount == 2 }
        val pickup = list(R.id.settings_current_vehicle_recyclerview).getChildAt(0)
        assertEquals("Blue Pickup", text(pickup, R.id.settings_current_vehicle_item_name))
        assertEquals("1FTFW1E50JFA00001", text(pickup, R.id.settings_current_vehicle_item_vin))
        assertEquals("2001001", text(pickup, R.id.settings_current_vehicle_item_serial))
        pickup.performClick()
        waitFor("settings on the pickup") {
            shown(R.id.settings_logout_row) && text(activity.findViewById(R.id.settings_vehicle_row), R.id.title_text_view) == "Blue Pickup"
        }
        tab(R.id.map_icon)
        // singleOrNull gives null unless exactly one marker is on the map, so the check also fails
        // if the old vehicle's marker stayed.
        waitFor("the pickup on the map") { shown(R.id.get_location_image_view) && map().markers.singleOrNull()?.position?.latitude == 32.7791 }

        // start() launches the app again, so the pickup must still be current after a new start.
        start()
        waitFor("the pickup after a new start") { shown(R.id.get_location_image_view) && map().markers.singleOrNull()?.position?.latitude == 32.7791 }
    }

    @Test
    fun tripAlertsAreSwitchedAndTheirEmailAndTextNumberSaved() {
        openSettings()
        tapRow(R.id.settings_trip_alert_row)
        waitFor("the trip alert") { shown(R.id.settings_trip_alert_active) }
        // The first switch with this id is the trip alert's, and it starts on.
        val switch = activity.findViewById<Switch>(R.id.custom_row_switch_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Turning trip events off also stores the account's e-mail as the alert address before any
        // address is typed.
        waitFor("trip events off, to the account's e-mail") { !tripAlert()["TripEvent"].asBoolean && tripAlert()["Tripemail"].asString == "owner@example.com" }

        tapRow(R.id.settings_trip_alert_email_address)
        waitFor("the alert e-mail editor") { shown(R.id.settings_trip_alert_email_edit_customtextedit) }
        assertFalse(enter("alerts@example"))
        assertTrue(tapReturnsWhileTheServiceIsBusy { assertTrue(enter("alerts@example.com")) })
        waitFor("the saved e-mail") { tripAlert()["Tripemail"].asString == "alerts@example.com" }

        // The number row is tapped only once the trip alert page is back from the e-mail editor.
        waitFor("the trip alert again") { shown(R.id.settings_trip_alert_text_number) }
        tapRow(R.id.settings_trip_alert_text_number)
        waitFor("the alert number editor") { shown(R.id.settings_trip_alert_text_edit_customtextedit) }
        assertFalse(enter("555"))
        assertTrue(tapReturnsWhileTheServiceIsBusy { assertTrue(enter("5125550123")) })
        waitFor("the saved number") { tripAlert()["TripSMS"].asString == "5125550123" }
        waitFor("the trip alert with both") {
            shown(R.id.settings_trip_alert_text_number) && text(activity.findViewById(R.id.settings_trip_alert_text_number), R.id.row_value_textview) == "5125550123"
        }
    }

    @Test
    fun theAccountsTimeZoneIsTickedAndATappedOneIsSaved() {
        openSettings()
        tapRow(R.id.settings_timezone_row)
        // ?: binds tighter than >, so a missing list counts as 0 rows; more than five are needed
        // because row(5) is read below.
        waitFor("the zones") { list(R.id.settings_time_zone_recyclerview)?.childCount ?: 0 > 5 }
        assertEquals(10, list(R.id.settings_time_zone_recyclerview).adapter!!.itemCount)
        // The index counts laid-out children, which match adapter positions while the list is
        // unscrolled.
        fun row(index: Int) = list(R.id.settings_time_zone_recyclerview).getChildAt(index).findViewById<CustomRowCheckItem>(R.id.settings_time_zone_item_row)
        assertEquals("Central Time (US & Canada)", row(5).itemText)
        assertTrue(row(5).itemChecked)
        assertFalse(row(2).itemChecked)
        // Row 2 is PST: tapping it returns to settings and saves PST both on the account and in
        // the vehicle's TimeZoneSettings.
        row(2).performClick()
        waitFor("settings") { shown(R.id.settings_logout_row) }
        waitFor("the saved zone") {
            service.account()["TimeZone"].asString == "PST" &&
                service.vehicle(2001002).getAsJsonObject("settings").getAsJsonObject("TimeZoneSettings")["TimeZone"].asString == "PST"
        }
    }
}
