/*
 * Logs in, opens the history tab and checks the current vehicle's two rows, newest first. It then
 * opens one row's HistoryMapFragment and returns to the list with its back arrow.
 */
package com.pridador.intouch

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pridador.intouch.historymap.HistoryMapFragment
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HistoryTest : AppRunner() {
    private fun list() = activity.findViewById<RecyclerView>(R.id.history_recyclerview)
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun historyListsThePositionsAndShowsOneOnAMapUntilBack() {
        startLoggedIn()
        tab(R.id.history_icon)
        waitFor("the history list") { list()?.isShown == true && list().childCount == 2 }
        val newest = list().getChildAt(0)
        // The served date is read as Chicago time and then formatted again in the test machine's
        // default zone, which is the text the row header must show.
        val date = SimpleDateFormat("MM/dd/yyyy hh:mm a").apply { timeZone = TimeZone.getTimeZone("America/Chicago") }.parse("12/02/2026 09:15 AM")
        assertEquals(SimpleDateFormat("MM/dd/yyyy hh:mm a").format(date), text(newest, R.id.location_history_header_textview))
        assertEquals("700 Congress Ave, Austin, TX", text(newest, R.id.location_history_address_textview))
        assertEquals("Heading Southwest - 42 mph", text(newest, R.id.location_history_heading_textview))
        // The second row shows buildVoltString's stationary text instead of a heading and speed.
        assertEquals("Stationary", text(list().getChildAt(1), R.id.location_history_heading_textview))

        list().getChildAt(1).performClick()
        waitFor("the position's map") { activity.supportFragmentManager.fragments.any { it is HistoryMapFragment && it.isVisible } }
        val map = activity.supportFragmentManager.fragments.filterIsInstance<HistoryMapFragment>().single().map
        val marker = map.markers.single()
        // The single marker sits at the clicked row's position, not at the newest one.
        assertEquals(30.2534, marker.position.latitude, 1e-6)
        assertEquals("1100 S Lamar Blvd, Austin, TX", text(marker.infoWindow!!, R.id.history_address))
        assertTrue(shown(R.id.back_arrow))

        activity.findViewById<View>(R.id.back_arrow).performClick()
        // A childCount of 2 shows the list came back with both rows, and the arrow must hide once
        // the map page is gone.
        waitFor("the list again") { list()?.isShown == true && list().childCount == 2 && !shown(R.id.back_arrow) }
    }
}
