/*
 * Fetches the alert settings for a device serial number and loads the first object of the returned
 * JSON array into the held trip alert setting. Any exception leaves the previous values in place.
 */
package com.pridador.intouch.alertsettings

import com.pridador.intouch.network.getAlertSettings
import kotlinx.coroutines.runBlocking

class AlertSettings {
    var tripAlertSetting : TripAlertSetting = TripAlertSetting()

    suspend fun get(serialNumber: Long) {
        // runBlocking holds the calling thread until the fetch and parse finish, even inside this
        // suspend function.
        runBlocking {
            try {
                val response = getAlertSettings(serialNumber)
                val alertSettingsDM = response.getJSONObject(0)
                tripAlertSetting.parse(alertSettingsDM)
            } catch (_:Exception) {
                // on failure the current settings are kept
            }//catch

        }
    }

}
