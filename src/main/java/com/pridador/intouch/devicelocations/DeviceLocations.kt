package com.pridador.intouch.devicelocations

import com.pridador.intouch.locations.Location
import com.pridador.intouch.network.getLocationHistory

// Holds the location history last fetched for a device
class DeviceLocations {

    var list: Array<Location> = emptyArray()

    suspend fun get(deviceId: String) {
        // If the fetch throws, list keeps its previous history.
        list = getLocationHistory(deviceId)
    }

}
