package com.pridador.intouch.passtimeuser

import com.pridador.intouch.cloudobject.CloudObject
import com.pridador.intouch.gsettings.GSettings
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// Saves the given time zone settings for the current vehicle to the cloud.
internal class PassTimeUserSetTimeZoneClosure(private val timeZoneObject: JSONObject) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The serial number is the current vehicle's at the moment this runs, not when the closure
        // was built.
        GSettings.passTimeUser.cloudObject.saveToCloud(serialNumber = GSettings.passTimeUser.currentVehicle.serialnumber,
            sectionKey =  CloudObject.Cloud_TimeZoneSettings_Key, sectionObject = timeZoneObject)
    }
}
