/*
 * Models one tracked device: four fields carry the serialized names CNUM, DeviceID, Carrier and
 * Deactivation, and three client-side fields are marked with Expose(deserialize = false, serialize
 * = false). The get method fills the identity fields, and the other methods depend on them:
 * DeviceID drives every location fetch, while CNUM and Carrier address the locate SMS. Location
 * results go either into lastLocation or into the shared
 * GSettings.passTimeUser.currentVehicle.marker. Fetch failures are caught, and the
 * showLocationError flag limits getLastLocation to one error dialog per Device.
 */
package com.pridador.intouch.devices

import android.support.v7.app.AlertDialog
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.pridador.intouch.R
import com.pridador.intouch.devicelocations.DeviceLocations
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.hideLocationAnimator
import com.pridador.intouch.locations.Location
import com.pridador.intouch.network.getDeviceGPSPosition
import com.pridador.intouch.network.getDeviceLastLocation
import com.pridador.intouch.network.getDevices
import com.pridador.intouch.network.getSendSMS
import kotlinx.coroutines.runBlocking

val SEND_SMS_LOCATE = "locate"

data class Device(
    @SerializedName("CNUM")
    var CNUM: Long = 0L,
    @SerializedName("DeviceID")
    var DeviceID: String = "",
    @SerializedName("Carrier")
    var Carrier: String = "",
    @SerializedName("Deactivation")
    var Deactivation: Boolean = false,
    @Expose(deserialize = false, serialize = false)
    var lastLocation: Location = Location(),
    @Expose(deserialize = false, serialize = false)
    var locationHistory: DeviceLocations = DeviceLocations(),
    @Expose(deserialize = false, serialize = false)
    var showLocationError: Boolean = true
) {

    /**
     * Copies the identity fields from the first fetched device but returns that fetched object,
     * not this; an empty response makes first() throw NoSuchElementException.
     */
    suspend fun get(serialNumber: Long): Device {
        val response = getDevices(serialNumber)
        this.CNUM = response.first().CNUM
        this.DeviceID = response.first().DeviceID
        this.Carrier = response.first().Carrier
        this.Deactivation = response.first().Deactivation
        return response.first()
    }


    /**
     * Sends the locate SMS, then makes one immediate fetch; if that brings no newer location, it
     * runs up to locateEndcount delayed checks in sequence, and only the last one is told to show
     * the error dialog. Example: locateEndcount = 3 gives checks with flags false, false, true,
     * stopping early once a check returns true.
     */
    suspend fun getGPSLocation() {
        // Checking for GSettings.passTimeUser.locateEndcount (max) new GPS locations
        val gpsLocationCheck =
            DeviceGetGPSLocationCheckClosure(this)

        // Sending SMS to device to request location
        getSendSMS(CNUM, Carrier, SEND_SMS_LOCATE)

        var deviceLocations: Array<Location> = emptyArray()
        try {
            deviceLocations =
                getDeviceGPSPosition(DeviceID)
        } catch (e: Exception) {
            // No position available; fall through to the repeated checks
        }
        // Only a strictly greater nid counts as new, so re-reading the marker's own location does
        // not replace it.
        if (deviceLocations.isNotEmpty() && deviceLocations[0].nid > GSettings.passTimeUser.currentVehicle.marker.location.nid) {
            // New location NID detected
            GSettings.passTimeUser.currentVehicle.marker.location = deviceLocations[0]
        } else {
            // No new location is detected after the current marker location NID
            if (GSettings.passTimeUser.locateEndcount >= 1) {
                for (i in 1..GSettings.passTimeUser.locateEndcount) {
                    if (gpsLocationCheck(i == GSettings.passTimeUser.locateEndcount)) {
                        // Stopping auto-check
                        break
                    }
                }
            }
        }

        // Finished getting GPS location, hide locating animations
        hideLocationAnimator()
        // Only the immediate fetch's result is battery-checked here; locations found by the
        // delayed checks are not.
        if (deviceLocations.isNotEmpty()) {
            deviceLocations[0].checkLowBattery()
        }
    }

    /**
     * Takes the last element of the fetched array; an empty array throws on index -1 and is
     * handled like a network failure.
     */
    suspend fun getLastLocation(): Location {
        try {
            val deviceLocations = getDeviceLastLocation(DeviceID)
            this.lastLocation = deviceLocations[deviceLocations.lastIndex]
        } catch (e: Exception) {
            this.lastLocation = Location()
            // Clearing the flag before showing means later failures on this Device stay silent.
            if (showLocationError) {
                showLocationError = false
                locateErrorDialog()
            }

        }
        // Runs on the fetched location or on the blank fallback alike.
        this.lastLocation.initializeEncoreValues()
        this.lastLocation.checkLowBattery()
        return this.lastLocation
    }

    /**
     * The button listener does nothing, and show() is posted to the UI thread because callers
     * reach this from coroutines and timer threads.
     */
    fun locateErrorDialog() {
        val builder = AlertDialog.Builder(GSettings.context)
        builder.setTitle(GSettings.context.resources.getString(R.string.no_location_title))
        builder.setMessage(GSettings.context.resources.getString(R.string.no_location_body))
        builder.setPositiveButton(
            GSettings.context.resources.getString(
                R.string.network_error_buttontext
            ), DeviceLocateErrorDialogClosure
        )
        GSettings.activity.runOnUiThread(DeviceLocateErrorDialogShowClosure(builder))
    }

    suspend fun getLocationHistory() {
        locationHistory.get(DeviceID)
    }

    /**
     * Unlike getLastLocation, a failure keeps the previous lastLocation and shows no dialog.
     */
    suspend fun getGPSPosition(): Location {
        try {
            val deviceLocations =
                getDeviceGPSPosition(DeviceID)
            this.lastLocation = deviceLocations[deviceLocations.lastIndex]
        } catch (e: Exception) {
            // Keep the previous location when no GPS position is available
        }
        this.lastLocation.initializeEncoreValues()
        this.lastLocation.checkLowBattery()
        return this.lastLocation
    }


    /**
     * runBlocking blocks the calling thread until all three steps finish in order; get must come
     * first because the other two read DeviceID.
     */
    suspend fun getAll(serialNumber: Long) = runBlocking {
        get(serialNumber)
        getLastLocation()
        getLocationHistory()
    }
}
