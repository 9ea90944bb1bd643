/*
 * Holds alert counts per category, which Gson fills by their serialized names, and refreshes them
 * in place from a server call for one serial number.
 */
package com.pridador.intouch.alerts

import com.google.gson.annotations.SerializedName
import com.pridador.intouch.network.getCurrentAlertStatus

/**
 * As a data class, its equality and copy cover all thirteen counts, and each count is 0 until a
 * refresh succeeds.
 */
data class CurrentAlertStatus (
    @SerializedName("AlertCount") var AlertCount : Int = 0,

    @SerializedName("LPCount") var LPCount : Int = 0,
    @SerializedName("SPCount") var SPCount : Int = 0,

    @SerializedName("BD1Count") var BD1Count : Int = 0,
    @SerializedName("BD2Count") var BD2Count : Int = 0,
    @SerializedName("BD3Count") var BD3Count : Int = 0,
    @SerializedName("BD4Count") var BD4Count : Int = 0,
    @SerializedName("BD5Count") var BD5Count : Int = 0,
    @SerializedName("BD6Count") var BD6Count : Int = 0,

    @SerializedName("QBCount") var QBCount : Int = 0,
    @SerializedName("ACCount") var ACCount : Int = 0,
    @SerializedName("DCCount") var DCCount : Int = 0,
    @SerializedName("MICount") var MICount : Int = 0,
) {
    // Refreshes the counts from the server; failures leave the current values unchanged
    suspend fun get(serialNumber: Long) {
        try {
            // Only the first element of the returned array is used; an empty array throws on index
            // 0, and the catch below swallows it.
            val status = getCurrentAlertStatus(serialNumber)[0]
            // Copies each field into this instance instead of replacing the object, so holders of
            // this reference, such as Alerts, see the new counts.
            AlertCount = status.AlertCount
            LPCount = status.LPCount
            SPCount = status.SPCount
            BD1Count = status.BD1Count
            BD2Count = status.BD2Count
            BD3Count = status.BD3Count
            BD4Count = status.BD4Count
            BD5Count = status.BD5Count
            BD6Count = status.BD6Count
            QBCount = status.QBCount
            ACCount = status.ACCount
            DCCount = status.DCCount
            MICount = status.MICount
        } catch (_: Exception) {}
    }
}
