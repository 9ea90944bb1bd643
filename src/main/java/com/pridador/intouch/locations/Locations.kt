/*
 * Keeps the latest fetched location history for a device in memory.
 */
package com.pridador.intouch.locations

import com.pridador.intouch.network.getLocationHistory

object Locations {

    var list = arrayOf<Location>()

    suspend fun get (deviceId: String) {
        list = getLocationHistory(deviceId)
    }


}
