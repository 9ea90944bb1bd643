/*
 * Builds the info window shown for a map marker from the NotificationBubble stored in the marker's
 * tag. One inflated layout holds two included panels, and the bubble's isLocationHistory flag
 * decides which one is made visible and filled with vehicle name, address, voltage/speed text and
 * last-located time. The live-location panel also shows a battery image and is measured, and its
 * size is written to GSettings for other code to read. getInfoWindow returns a view on every path
 * that does not throw, so the map uses it instead of falling back to getInfoContents.
 */
package com.pridador.intouch.mapmarker

import android.app.Activity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.appLocale
import com.pridador.intouch.notificationbubble.NotificationBubble

class CustomInfoWindowAdapter(val context: Activity) : GoogleMap.InfoWindowAdapter {


    override fun getInfoContents(marker: Marker?): View {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun getInfoWindow(marker: Marker?): View {
        // The tag must already hold a NotificationBubble; a null marker or a missing or different
        // tag makes this cast throw.
        val notificationBubble: NotificationBubble = marker?.getTag() as NotificationBubble
        // A fresh view is inflated with no parent on each call, so nothing from the previous
        // window carries over.
        val view = context.getLayoutInflater().inflate(R.layout.custom_info_window_adapter, null)

        // The live panel is shown for current positions; the history panel is shown otherwise,
        // with the other panel hidden but still laid out (INVISIBLE, not GONE).
        if (!notificationBubble.isLocationHistory) {
            view.findViewById<View>(R.id.history_include).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.location_history_include).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.location_vehicle_name).text =
                notificationBubble.vehicleName
            view.findViewById<TextView>(R.id.location_address).text = notificationBubble.address
            view.findViewById<TextView>(R.id.location_voltage_speed).text =
                notificationBubble.voltageSpeed
            // The stored time is first converted to local time and then turned into a relative
            // "time since" string.
            view.findViewById<TextView>(R.id.location_last_located).text =
                appLocale.returnDifferenceString(
                    appLocale.returnLocalTime(
                        notificationBubble.lastLocated
                    )
                )
            view.findViewById<ImageView>(R.id.location_battery)
                .setImageBitmap(notificationBubble.batteryLevel)
            view.findViewById<View>(R.id.location_history_include).invalidate()
            // The panel is measured here so its measured height and width are available before the
            // map attaches the view.
            view.findViewById<View>(R.id.location_history_include)
                .measure(WRAP_CONTENT, WRAP_CONTENT)
            // These sizes are only refreshed in the live branch; opening a history window leaves
            // the last stored values unchanged.
            GSettings.infoWindowHeight =
                view.findViewById<View>(R.id.location_history_include).measuredHeight
            GSettings.infoWindowWidth =
                view.findViewById<View>(R.id.location_history_include).measuredWidth
        } else {
            view.findViewById<View>(R.id.history_include).visibility = View.VISIBLE
            view.findViewById<View>(R.id.location_history_include).visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.history_vehicle_name).text =
                notificationBubble.vehicleName
            view.findViewById<TextView>(R.id.history_address).text = notificationBubble.address
            view.findViewById<TextView>(R.id.history_voltage_speed).text =
                notificationBubble.voltageSpeed
            view.findViewById<TextView>(R.id.history_last_located).text =
                appLocale.returnDifferenceString(
                    appLocale.returnLocalTime(
                        notificationBubble.lastLocated
                    )
                )
        }
        return view
    }
}
