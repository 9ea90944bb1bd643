/*
 * Holds the devices fetched for a person id; get replaces the array wholesale.
 */
package com.pridador.intouch.devices

import com.pridador.intouch.network.getDevices

object Devices {
    var list: Array<Device> = emptyArray()

    suspend fun get(peopleId: Long) {
        list = getDevices(peopleId)
    }
}
