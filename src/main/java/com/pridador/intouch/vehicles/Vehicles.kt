package com.pridador.intouch.vehicles

import com.pridador.intouch.expire.Expire
import com.pridador.intouch.network.getVehicles

val EXPIRING_DAYS = 3

@Suppress("KDocUnresolvedReference")
/**
 * The list of vehicles associated with the account.
 */
object Vehicles {
    var list = arrayOf<Vehicle>()
    var expire: Expire = Expire

    /**
     * Acquire list of vehicles.
     * @param peopleId PeopleId
     * @see com.pridador.intouch.network.getVehicles
     */
    suspend fun get(peopleId: Long) {
        Vehicles.list = getVehicles(peopleId)
        var expiringCount = 0;
        var expiredCount = 0
        for (i in Vehicles.list) {
            i.initialize()
            // A vehicle counts as expiring below 3 days, and expired ones are counted here too: 2
            // days counts as expiring only, while 0 counts in both totals.
            if (i.ExpireDays < EXPIRING_DAYS) {
                expiringCount++
            }
            if (i.ExpireDays < 1) {
                expiredCount++
            }
        }
        expire.expireCount = expiringCount
        expire.expiredCount = expiredCount
    }

    /**
     * Find the associated vehicle given a serial number
     */
    fun locateVehicleBySerial(serialNumber: Long): Vehicle? {
        // Linear search; the first vehicle with a matching serial wins, and null means no match.
        for (i in Vehicles.list) {
            if (i.serialnumber == serialNumber) {
                return i
            }
        }
        return null
    }
}
