/*
 * Holds one reported position of a tracked device, with its fields mapped from JSON keys, plus
 * helpers that turn its battery string into a bitmap and raise a low-battery alert. Both helpers
 * read resources through GSettings.activity, which must be set before they run. checkLowBattery
 * also keeps per-band flags in GSettings.prefs between calls.
 */
package com.pridador.intouch.locations

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.app.AlertDialog
import com.google.gson.annotations.SerializedName
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import java.io.Serializable

data class Location (
    @SerializedName("Address") var address: String = "\n\n",
    @SerializedName("Latitude") var latitude: Double = 1.0,
    @SerializedName("Longitude") var longitude: Double = 1.0,
    @SerializedName("Created") var Created: String = "",
    @SerializedName("Createddate") var createddate: String = "",
    @SerializedName("nID") var nid: Int = 0,
    @SerializedName("Heading") var heading: String = "",
    @SerializedName("Direction") var Direction: String = "",
    @SerializedName("Speed") var speed: Int = 0,
    @SerializedName("Volt") var Volt: Float = 0f,
    @SerializedName("Locatetype") var Locatetype: String = "",
    @SerializedName("Status") var Status: String = "",
    @SerializedName("Event") var Event: String = "",
    @SerializedName("BoundaryID") var BoundaryID: String = "",
    @SerializedName("Eventstatus") var Eventstatus: String = "",
    @SerializedName("EncoreTrip") var EncoreTrip: String = "",
    @SerializedName("EncoreBattery") var EncoreBattery: String = "00",
    @SerializedName("EncoreMode") var EncoreMode: String = ""
) : Serializable{

    /**
     * Puts back the "00" default if deserialization left the battery field null, so later toInt
     * calls get a number.
     */
    fun initializeEncoreValues () {
        if (EncoreBattery == null) {
            EncoreBattery = "00"
        }
    }

    /**
     * Each threshold is tested in rising order and later matches overwrite earlier ones, so the
     * highest band passed wins. For example, "42" passes 5, 15 and 34 but not 60, giving
     * encore_50. A value of exactly 5 or below keeps encore_dead.
     */
    fun getBatteryImage(batteryLevel : String = EncoreBattery): Bitmap {
        var drawableName = "encore_dead"
        // A non-numeric level throws on the first toInt, which is caught, so encore_dead is used.
        try {
            if (batteryLevel.toInt() > 5) {
                drawableName = "encore_10"
            }
            if (batteryLevel.toInt() > 15) {
                drawableName = "encore_25"
            }
            if (batteryLevel.toInt() > 34) {
                drawableName = "encore_50"
            }
            if (batteryLevel.toInt() > 60) {
                drawableName = "encore_75"
            }
            if (batteryLevel.toInt() > 80) {
                drawableName = "encore_full"
            }
        } catch (e : Exception) {

        }
        // The drawable is found by name at runtime, so each name chosen above must exist as a
        // drawable resource.
        return BitmapFactory.decodeResource(
            GSettings.activity.resources,
            GSettings.activity.resources.getIdentifier(drawableName, "drawable", GSettings.activity.packageName)
        )
    }

    /**
     * Each band's flag stays true after its alert until the level leaves that band, so the alert
     * shows once per entry into the band.
     */
    fun checkLowBattery() {
        val batteryLevel = EncoreBattery.toInt()
        var text = ""
        // For example, 15 shows the below-20 text once, and 25 clears its flag.
        if (batteryLevel < 20 && batteryLevel > 10) {
            if (!GSettings.prefs.getBoolean("belowTwentyDismissed", false, false)) {
                text = GSettings.activity.resources.getString(R.string.battery_less_20)
                GSettings.prefs.putBoolean("belowTwentyDismissed", true, false)
            }
        } else {
            GSettings.prefs.putBoolean("belowTwentyDismissed", false, false)
        }
        // This check runs second, so below 10 its text replaces any below-20 text.
        if (batteryLevel < 10) {
            if (!GSettings.prefs.getBoolean("belowTenDismissed", false, false)) {
                text = GSettings.activity.resources.getString(R.string.battery_less_10)
                GSettings.prefs.putBoolean("belowTenDismissed", true, false)
            }
        } else {
            GSettings.prefs.putBoolean("belowTenDismissed", false, false)
        }
        // Blank text means no band was newly entered, so no dialog is built.
        if (text.isNotBlank()) {
            val builder = AlertDialog.Builder(GSettings.context)
            builder.apply {
                setTitle("${GSettings.context.resources.getString(R.string.low_battery_title)}")
                setMessage(text)
                setPositiveButton(
                    GSettings.context.resources.getString(R.string.low_battery_button)
                ) { dialog,
                    id ->
                    //nothing
                }
            }
            // The dialog is shown on the UI thread, so this method may be called from a background
            // thread.
            with(GSettings.activity) {
                runOnUiThread {
                    builder.show()
                }
            }
        }
    }

}
