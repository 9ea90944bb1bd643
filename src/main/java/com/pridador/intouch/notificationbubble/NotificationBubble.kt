/*
 * Mutable holder of one vehicle's bubble text fields and battery-level bitmap, with location
 * history on unless the caller passes false.
 */
package com.pridador.intouch.notificationbubble

import android.graphics.Bitmap

data class NotificationBubble(
    var vehicleName: String,
    var address: String,
    var voltageSpeed: String,
    var lastLocated: String,
    var batteryLevel: Bitmap,
    var isLocationHistory: Boolean = true
)
