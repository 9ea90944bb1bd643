/*
 * Vehicle pairs a vehicle's serialized identity fields (serial number, name, expire days, VIN)
 * with transient per-vehicle state: a map marker, device, alert settings, alerts and current alert
 * status. getAll waits for a cloud load, then fills each transient object, all keyed by the serial
 * number. createMarker replaces any existing marker with one built from the current device and
 * places it at that device's last location. initialize resets the transient objects to fresh
 * defaults.
 */
package com.pridador.intouch.vehicles

import com.google.android.gms.maps.GoogleMap
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.pridador.intouch.alerts.Alerts
import com.pridador.intouch.alerts.CurrentAlertStatus
import com.pridador.intouch.alertsettings.AlertSettings
import com.pridador.intouch.cloudobject.CloudObject
import com.pridador.intouch.devices.Device
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.updateInfoWindowClick
import com.pridador.intouch.mapmarker.MapMarker
import java.io.Serializable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * Transient fields are skipped by Java serialization and by Gson's default rules;
 * markerInitialized stays false until createMarker has put marker on the map.
 */
data class Vehicle (
        @Transient
        var marker: MapMarker,
        @Transient
        var markerInitialized: Boolean = false,
        @Transient
        var device: Device = Device(),
        @Transient
        var alertSettings: AlertSettings = AlertSettings(),
        @Transient
        var alerts: Alerts = Alerts(),
        @Transient
        var currentAlertStatus: CurrentAlertStatus = CurrentAlertStatus(),
        @Expose
        @SerializedName("Serialnumber")
        val serialnumber: Long,
        @Expose
        @SerializedName("VehicleName")
        val vehicleName: String,
        @Expose
        @SerializedName("ExpireDays")
        val ExpireDays: Int,
        @Expose
        @SerializedName("VIN")
        val VIN: String
) : Serializable {
    suspend fun getAll() {
        // The cloud load is awaited before any per-vehicle fetch starts, so the four loads below
        // run after it, one after another in this order.
        GlobalScope.async {
            CloudObject.loadFromCloud()
        }.await()
        runBlocking {
            this@Vehicle.device.getAll(serialnumber)
            this@Vehicle.alertSettings.get(serialnumber)
            this@Vehicle.alerts.getAll(serialnumber)
            this@Vehicle.currentAlertStatus.get(serialnumber)
        }
    }

    fun removeMarker() {
        // The flag guard keeps a marker that was only passed to the constructor from being removed
        // before createMarker has run.
        if (markerInitialized) {
            marker.customMarker.remove()
        }
    }

    fun createMarker(googleMap: GoogleMap = GSettings.googleMap) {
        // Removing first means repeated createMarker calls leave only one marker per vehicle on
        // the map.
        removeMarker()
        marker = MapMarker(GSettings.activity, googleMap, this, device)
        markerInitialized = true
        // The position comes from device.lastLocation, so it reflects whatever device.getAll last
        // loaded.
        marker.location = device.lastLocation
        updateInfoWindowClick()
    }

    /**
     * Vehicles.get calls this on every fetched vehicle, discarding any data that getAll loaded
     * earlier.
     */
    fun initialize() {
        device = Device()
        alertSettings = AlertSettings()
        alerts = Alerts()
        currentAlertStatus = CurrentAlertStatus()
    }
}
