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

data class Vehicle (
        @Transient
        var marker: MapMarker,
        @Transient
        var markerInitialized: Boolean = false,
        @Transient
        var device: Device = Device(),
        @Transient
        var alertSettings: AlertSettings = AlertSettings,
        @Transient
        var alerts: Alerts = Alerts,
        @Transient
        var currentAlertStatus: CurrentAlertStatus = CurrentAlertStatus(),
        @Expose
        @SerializedName("Serialnumber")
        val Serialnumber: Long,
        @Expose
        @SerializedName("VehicleName")
        val VehicleName: String,
        @Expose
        @SerializedName("ExpireDays")
        val ExpireDays: Int,
        @Expose
        @SerializedName("VIN")
        val VIN: String
) : Serializable {
    suspend fun getAll() {
        val result = GlobalScope.async {
            CloudObject.loadFromCloud()
        }
        result.await()
        runBlocking {
            this@Vehicle.device.getAll(Serialnumber)
            this@Vehicle.alertSettings.get(Serialnumber)
            this@Vehicle.alerts.getAll(Serialnumber)
            this@Vehicle.currentAlertStatus.get(Serialnumber)
        }
    }

    fun removeMarker() {
        if (markerInitialized) {
            marker.customMarker.remove()
        }
    }

    fun createMarker(googleMap: GoogleMap = GSettings.googleMap) {
        removeMarker()
        marker = MapMarker(GSettings.activity, googleMap, this, device)
        markerInitialized = true
        marker.setLocation(device.lastLocation)
        updateInfoWindowClick()
    }

    fun initialize() {
        device = Device()
        alertSettings = AlertSettings
        alerts = Alerts
        currentAlertStatus = CurrentAlertStatus()
    }
}
