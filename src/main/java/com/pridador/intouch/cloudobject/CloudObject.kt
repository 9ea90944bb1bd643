/*
 * Keeps one vehicle's settings as a JSON document in memory, split into sections whose keys come
 * from the app's string resources, and syncs it with the cloud. Loading fetches text, takes the
 * first element of a JSON array, and parses its "SettingsReturn" string as the settings document.
 * When the text is blank or cannot be parsed, `storage` gets a fresh skeleton instead. Saving a
 * section puts it into `storage` and then uploads the whole document. The object's first use reads
 * `GSettings.activity` resources and starts a load that nothing awaits, so `storage` can be
 * replaced later without warning.
 */
package com.pridador.intouch.cloudobject

import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.doLog
import com.pridador.intouch.network.getCloudObject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import org.json.JSONArray
import org.json.JSONObject

object CloudObject {


    /**
     * Every key is read from resources once, when the object is first used, so
     * `GSettings.activity` must already be set by then.
     */
    val Cloud_ValetAlertSettingsSection_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_alert_settings_section_key)
    val Cloud_ValetAlertActive_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_alert_active_key)
    val Cloud_ValetAlertMph_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_alert_mph_key)
    val Cloud_ValetAlertEmail_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_alert_email_key)
    val Cloud_ValetAlertSms_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_alert_sms_key)
    val Cloud_ValetAlertRange_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_alert_range_key)

    val Cloud_SpeedAlertSettingsSection_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_speed_alert_settings_section_key)
    val Cloud_SpeedAlertActive_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_speed_alert_active_key)
    val Cloud_SpeedAlertMph_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_speed_alert_mph_key)
    val Cloud_SpeedAlertEmail_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_speed_alert_email_key)
    val Cloud_SpeedAlertSms_Key = GSettings.activity.resources.getString(R.string.cloudobject_valet_speed_alert_sms_key)

    val Cloud_EmailSettings_Key = GSettings.activity.resources.getString(R.string.cloudobject_email_settings_section_key)
    val Cloud_EmailSettingsDefaultEmailAddress_Key = GSettings.activity.resources.getString(R.string.cloudobject_email_settings_default_email_address_key)
    val Cloud_EmailSettingsEmailAddresses_Key = GSettings.activity.resources.getString(R.string.cloudobject_email_settings_email_addressess_key)

    val Cloud_SMSSettings_Key = GSettings.activity.resources.getString(R.string.cloudobject_sms_settings_section_key)
    val Cloud_SMSSettingsDefaultSms_Key = GSettings.activity.resources.getString(R.string.cloudobject_sms_settings_default_sms_key)

    val Cloud_TimeZoneSettings_Key = GSettings.activity.resources.getString(R.string.cloudobject_time_zone_settings_section_key)
    val Cloud_TimeZoneSettingsTimeZone_Key = GSettings.activity.resources.getString(R.string.cloudobject_time_zone_settings_time_zone_key)
    val Cloud_TimeZoneSettingsTZOffset_Key = GSettings.activity.resources.getString(R.string.cloudobject_time_zone_settings_tzoffset_key)
    val Cloud_TimeZoneSettingsIsDayLightSavings_Key = GSettings.activity.resources.getString(R.string.cloudobject_time_zone_settings_is_daylight_savings_key)


    /**
     * Each load replaces this shared document as a whole, while a section save changes it in
     * place.
     */
    var storage: JSONObject = JSONObject()


    init {
        // Nothing awaits this load, so code that reads `storage` right after first use may still
        // see the empty object.
        GlobalScope.async {loadFromCloud()}
    }

    /**
     * The default serial number is taken from the current vehicle at call time, and the object is
     * uploaded exactly as given.
     */
    suspend fun saveToCloud(serialNumber: Long = GSettings.passTimeUser.currentVehicle.serialnumber, cloudObject: JSONObject = storage) {
        GlobalScope.async(block = CloudObjectSaveObjectToCloudClosure(serialNumber, cloudObject)).await()
    }

    suspend fun saveToCloud(serialNumber: Long = GSettings.passTimeUser.currentVehicle.serialnumber, sectionKey: String, sectionObject: JSONObject) {
        if (storage.has(sectionKey)) {
            storage.remove(sectionKey)
        }
        storage.put(sectionKey, sectionObject)
        // The whole of `storage` is uploaded, so the other sections go along with the one just
        // changed.
        GlobalScope.async(block = CloudObjectSaveStorageToCloudClosure(serialNumber)).await()
        doLog("CLOUD(SAVE)", storage.toString())
    }

    /**
     * For a response such as [{"SettingsReturn":"{...}"}], the inner string becomes `storage`. A
     * failure at either parsing step falls back to `createFresh()` and drops what was held before.
     */
    suspend fun loadFromCloud(serialNumber: Long = GSettings.passTimeUser.currentVehicle.serialnumber): JSONObject {
        val rtn = GlobalScope.async {getCloudObject(serialNumber)}.await()
        if (rtn.isBlank()) {
            storage = createFresh()
        } else {
            try {
                val jObj = JSONArray(rtn).getJSONObject(0)
                try {
                    storage = JSONObject(jObj.getString("SettingsReturn"))
                } catch (e: Exception) {
                    storage = createFresh()
                }
            } catch (e: Exception) {
                storage = createFresh()
            }
        }
        doLog("CLOUD(LOAD)", storage.toString())
        return storage
    }

    /**
     * Unlike the overload above, a parse failure here returns an empty object and leaves `storage`
     * as it was. If the section is missing, `storage` has already been replaced, but the caller
     * still gets an empty object.
     */
    suspend fun loadFromCloud(serialNumber: Long = GSettings.passTimeUser.currentVehicle.serialnumber, sectionKey: String): JSONObject {
        val rtn = GlobalScope.async(block = CloudObjectLoadFromCloudClosure(serialNumber)).await()
        if (rtn.isBlank()) {
            storage = createFresh()
            return getSection(sectionKey)
        }
        return try {
            val jObj = JSONArray(rtn).getJSONObject(0)
            storage = JSONObject(jObj.getString("SettingsReturn"))
            storage.getJSONObject(sectionKey)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * When the section exists, the object returned is the one held inside `cloudObject`, so
     * changing it also changes that document.
     */
    fun getSection(section: String, cloudObject: JSONObject = storage): JSONObject {
        if (cloudObject.has(section)) {
            return cloudObject.getJSONObject(section)
        } else {
            return JSONObject()
        }
    }

    /**
     * The skeleton has five empty sections, so `getSection` on any of these keys finds an object
     * rather than a missing key.
     */
    fun createFresh(): JSONObject {
        return JSONObject()
                .put(Cloud_SpeedAlertSettingsSection_Key, JSONObject())
                .put(Cloud_ValetAlertSettingsSection_Key, JSONObject())
                .put(Cloud_SMSSettings_Key, JSONObject())
                .put(Cloud_EmailSettings_Key, JSONObject())
                .put(Cloud_TimeZoneSettings_Key, JSONObject())
    }


}
