/*
 * Shows one vehicle's position as a single marker on a GoogleMap and keeps it current. Assigning
 * location records the coordinates, builds a NotificationBubble from the vehicle name and location
 * data, and hands it to updateVehicleLocation. That method runs on the UI thread, creates the
 * marker and installs the custom info window adapter on the first call, and afterwards moves it.
 * On every call it also updates the marker's tag and recenters the camera at ZOOM_LEVEL.
 * buildVoltString produces the heading-and-speed line that the info window displays.
 */
package com.pridador.intouch.mapmarker

import android.app.Activity

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pridador.intouch.R
import com.pridador.intouch.devices.Device
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.ZOOM_LEVEL
import com.pridador.intouch.gsettings.appLocale
import com.pridador.intouch.gsettings.showInfoWindow
import com.pridador.intouch.locations.Location
import com.pridador.intouch.notificationbubble.NotificationBubble
import com.pridador.intouch.vehicles.Vehicle

class MapMarker(
    private val activity: Activity, var googleMap: GoogleMap,
    val vehicle: Vehicle,
    val device: Device,
    val isLocationHistory: Boolean = false
) {
    /**
     * Set only by the location setter; reading it before the first assignment throws.
     */
    lateinit var locationMarker: LatLng

    /**
     * The initial Location() does not run this setter, so no marker exists until location is
     * assigned.
     */
    var location: Location = Location()
        set(value) {
            locationMarker = LatLng(value.latitude, value.longitude)
            googleMap.let {
                val notificationBubble = NotificationBubble(
                    this.vehicle.vehicleName,
                    value.address,
                    buildVoltString(value),
                    value.createddate,
                    value.getBatteryImage(),
                    this.isLocationHistory
                )
                updateVehicleLocation(notificationBubble)
            }
            // The backing field changes only after the marker update has been issued.
            field = value
        }


    fun getActivity(): Activity {
        return this.activity
    }


    fun cameraScrollBy(
        x: Float = 0f,
        y: Float = 0f
    ) {
        googleMap.moveCamera(CameraUpdateFactory.scrollBy(x, y))
    }


    lateinit var customMarker: Marker
    var isMarkerSet = false
    fun updateVehicleLocation(
        notificationBubble: NotificationBubble
    ) {
        // Marker and camera calls must happen on the main thread; runOnUiThread runs the block at
        // once if already there, otherwise posts it.
        activity.runOnUiThread {
            GSettings.mapFragment?.let {
                it.currentVehicle = GSettings.passTimeUser.currentVehicle
            }

            // The first call builds the marker; isMarkerSet is raised first so later calls take
            // the update path.
            if (!isMarkerSet) {
                isMarkerSet = true
                // customMarker may not be initialized yet on the first call
                try {
                    customMarker.remove()
                } catch (ex: Exception) {
                }
                val infoAdapter = CustomInfoWindowAdapter(activity)
                googleMap.setInfoWindowAdapter(infoAdapter)
                customMarker = googleMap.addMarker(
                    MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(
                            BitmapDescriptorFactory
                                .fromResource(R.drawable.location_dot)
                        )
                        .position(locationMarker)
                )
            } else {
                // The tag is replaced before showInfoWindow so an open window is redrawn from the
                // new bubble.
                if (customMarker.isInfoWindowShown) {
                    customMarker.tag = notificationBubble
                    showInfoWindow()
                }
            }
            // Both paths end here, so the marker always carries the latest position and bubble.
            customMarker.position = locationMarker
            customMarker.tag = notificationBubble
            googleMap.moveCamera(
                CameraUpdateFactory
                    .newLatLngZoom(locationMarker, ZOOM_LEVEL)
            )
        }
    }
}


/**
 * For speed "12" and heading "NE" this returns the direction_heading text, the northeast label, "
 * - ", the locale-formatted 12.0 and the lowercase speed units. Zero speed, an unparseable speed
 * or an unlisted heading give the stationary label.
 */
fun buildVoltString(location: Location): String {
    var heading = GSettings.activity.getString(R.string.direction_stationary)


    try {
        if (location.speed.toFloat() > 0) {
            when (location.heading) {
                "NW" -> heading = GSettings.activity.getString(R.string.direction_heading_northwest)
                "W" -> heading = GSettings.activity.getString(R.string.direction_heading_west)
                "NE" -> heading = GSettings.activity.getString(R.string.direction_heading_northeast)
                "N" -> heading = GSettings.activity.getString(R.string.direction_heading_north)
                "SE" -> heading = GSettings.activity.getString(R.string.direction_heading_southeast)
                "E" -> heading = GSettings.activity.getString(R.string.direction_heading_east)
                "SW" -> heading = GSettings.activity.getString(R.string.direction_heading_southwest)
                "S" -> heading = GSettings.activity.getString(R.string.direction_heading_south)

            }
            return GSettings.activity.getString(R.string.direction_heading) + " " + heading + " - " + appLocale.returnLocaleValue(
                location.speed.toFloat()
            ) + " " + appLocale.speedUnits.toLowerCase()
        }
    } catch (ex: Exception) {
    }

    return heading
}
