/*
 * Keeps one PowerAlertHistory in a singleton that every caller shares.
 */
package com.pridador.intouch.alerts

object AlertHistory
{
    var powerAlertHistory = PowerAlertHistory()
}
