/*
 * Bundles the current alert counts with the shared alert history.
 */
package com.pridador.intouch.alerts

import kotlinx.coroutines.runBlocking

class Alerts
{
    var currentAlertStatus = CurrentAlertStatus()
    var alertHistory = AlertHistory

    fun getAll(serialNumber: Long)
    {
        // Blocks the calling thread until the counts refresh ends; the history is not refreshed
        // here.
        runBlocking {
            currentAlertStatus.get(serialNumber)
        }
    }
}
