/*
 * Holds a trip alert flag with its e-mail and SMS targets, which map to JSON keys through the Gson
 * names and through parse. get fetches the settings by serial number and fills this object through
 * parse. set sends a given setting to the network layer and suspends until that call ends.
 */
package com.pridador.intouch.alertsettings

import com.google.gson.annotations.SerializedName
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.network.getAlertSettings
import com.pridador.intouch.network.setTripAlertSettings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

data class TripAlertSetting (
        @SerializedName("TripEvent")
        var tripEvent: Boolean = false,
        @SerializedName("Tripemail")
        var tripemail: String = "",
        @SerializedName("TripSMS")
        var tripSMS: String = ""
        ){
        suspend fun set(tripAlertSetting: TripAlertSetting) {
                // with no alert target set, fall back to the user's e-mail address
                if (tripemail.isNullOrBlank()&&tripSMS.isNullOrBlank())
                    tripemail = GSettings.passTimeUser.localSettings.localEmailSettings.emailAddress

                // Starting async on GlobalScope and awaiting it at once makes set wait for
                // setTripAlertSettings. Nothing here catches its failure, so await rethrows it to
                // the caller.
                GlobalScope.async {
                        setTripAlertSettings(tripAlertSetting)
                } .await()
        }//func

        /**
         * Each getter throws JSONException on a missing or mistyped key, so a failure partway
         * leaves the earlier fields already updated.
         */
        fun parse(alerts:JSONObject){
                tripEvent = alerts.getBoolean("TripEvent")
                tripemail = alerts.getString("Tripemail")
                tripSMS= alerts.getString("TripSMS")
        }//func

        fun get(serialNumber: Long) {
                runBlocking {
                        try {
                                val response = getAlertSettings(serialNumber)
                                val alertSettingsDM = response.getJSONObject(0)
                                parse(alertSettingsDM)
                        } catch (_:Exception) {
                                // on failure the current settings are kept
                        }//catch

                }
        }
}
