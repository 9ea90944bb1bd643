/*
 * Keeps the selected vehicle's serial number in the shared GSettings.prefs store under a fixed
 * key.
 */
package com.pridador.intouch.localsettings.localvehiclesettings

import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.intouchpreferences.InTouchPreferences

const val LOCAL_SELECTED_VEHICLE_SERIAL_NUMBER_KEY: String = "LocalSelectedVehicleSerialNumber"

class LocalVehicleSettings {

    /**
     * Reference to the shared store, taken when this object is built. serialNumber reads back -1
     * until a value has been put under the key.
     */
    val prefs: InTouchPreferences = GSettings.prefs

    /*                                                                            *\
     *------------------------ Selected Serial Number ------------------------*
    \*                                                                             */
    var serialNumber: Long
        get() = prefs.getLong(LOCAL_SELECTED_VEHICLE_SERIAL_NUMBER_KEY, -1L)
        set(value) { prefs.putLong(LOCAL_SELECTED_VEHICLE_SERIAL_NUMBER_KEY, value) }

}
