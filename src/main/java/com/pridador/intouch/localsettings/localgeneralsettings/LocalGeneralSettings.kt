/*
 * Holds two general settings: a power-units string kept in local preferences, and a default SMS
 * number synced with the cloud SMS settings of the current vehicle. getGeneralSettings fills
 * defaultTextNumber, and setGeneralSettings uploads it, so a change to the field reaches the cloud
 * only after setGeneralSettings. Both suspend until their work finishes.
 */
package com.pridador.intouch.localsettings.localgeneralsettings

import com.pridador.intouch.R
import com.pridador.intouch.cloudobject.CloudObject
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.intouchpreferences.InTouchPreferences
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject

private const val LOCAL_POWER_UNITS_KEY = "LocalPowerUnits"

class LocalGeneralSettings {

    val prefs: InTouchPreferences = GSettings.prefs

    /**
     * Reads fall back to the power_units resource string when nothing is stored.
     */
    var powerUnits: String
        get() = prefs.getString(LOCAL_POWER_UNITS_KEY, GSettings.context.resources.getString(R.string.power_units))
        set(value) {
            prefs.putString(LOCAL_POWER_UNITS_KEY, value)
        }

    /**
     * Stays empty until getGeneralSettings runs.
     */
    var defaultTextNumber = ""

    suspend fun getGeneralSettings(cloudObject:JSONObject? = null){
        GlobalScope.async{
            // A supplied cloud object skips the network load.
            val smsSettings =
                if (cloudObject != null) cloudObject.getJSONObject(CloudObject.Cloud_SMSSettings_Key)
                else async {
                    GSettings.passTimeUser.cloudObject.loadFromCloud(
                        GSettings.passTimeUser.currentVehicle.serialnumber,
                        CloudObject.Cloud_SMSSettings_Key
                    )
                }.await()

            // A missing or unreadable number resets the field to empty.
            try {
                defaultTextNumber =
                        smsSettings.getString(CloudObject.Cloud_SMSSettingsDefaultSms_Key)
            } catch (e : Exception){ defaultTextNumber = "" }

        }.await()
    }

    suspend fun setGeneralSettings() {
        GlobalScope.async {
            // The uploaded object carries only the default SMS key.
            val smsSettings =
                JSONObject()
                    .put(CloudObject.Cloud_SMSSettingsDefaultSms_Key, defaultTextNumber)

            async {
                GSettings.passTimeUser.cloudObject.saveToCloud(
                    GSettings.passTimeUser.currentVehicle.serialnumber,
                    CloudObject.Cloud_SMSSettings_Key,
                    smsSettings
                )
            }.await()
        }.await()
    }

}
