/*
 * Holds the locations from the latest power alert fetch for a device; it starts empty, and each
 * get replaces the whole array.
 */
package com.pridador.intouch.alerts

import com.pridador.intouch.locations.Location
import com.pridador.intouch.network.getPowerAlertHistory

class PowerAlertHistory
{
    var list = arrayOf<Location>()

    suspend fun get(deviceId: String?) {
        list = getPowerAlertHistory(deviceId)
    }
}
