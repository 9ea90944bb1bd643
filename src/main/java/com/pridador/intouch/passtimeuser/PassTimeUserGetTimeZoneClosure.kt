/*
 * Wraps a cloud read as a suspend function object that returns the raw JSON time zone section for
 * the vehicle held in GSettings.
 */
package com.pridador.intouch.passtimeuser

import com.pridador.intouch.cloudobject.CloudObject
import com.pridador.intouch.gsettings.GSettings
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// Loads the current vehicle's time zone settings from the cloud.
internal class PassTimeUserGetTimeZoneClosure : suspend (CoroutineScope) -> JSONObject {
    override suspend fun invoke(scope: CoroutineScope): JSONObject {
        // The serial number is read when invoke runs, not when the closure is built, so it follows
        // whichever vehicle is current then.
        return GSettings.passTimeUser.cloudObject.loadFromCloud(serialNumber = GSettings.passTimeUser.currentVehicle.serialnumber,
            sectionKey =  CloudObject.Cloud_TimeZoneSettings_Key)
    }
}
