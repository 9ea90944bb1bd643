/*
 * Keeps the signed-in account's details, with most of them stored in the shared preference store
 * so they outlive this object, and the time zone fields held only in memory. Login goes through
 * checkLogin, copies the first returned account into the shared GSettings.passTimeUser instance
 * and then runs the user-details step. checkLoggedIn uses the stored PeopleID to choose between
 * the login screen and a full data load. Time zone settings are read from a cloud JSON object, or
 * fetched when none is given, and setTimeZone sends the same three keys back.
 */
package com.pridador.intouch.passtimeuser

import android.content.Context
import com.google.gson.annotations.Expose
import com.pridador.intouch.cloudobject.CloudObject
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.intouchpreferences.InTouchPreferences
import com.pridador.intouch.localsettings.LocalSettings
import com.pridador.intouch.login.loadLoginFragment
import com.pridador.intouch.network.checkLogin
import com.pridador.intouch.vehicles.Vehicle
import com.pridador.intouch.vehicles.Vehicles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

// The steps that PassTimeUser runs in its coroutines
private suspend fun CoroutineScope.loadUserDetails(user: PassTimeUser) = PassTimeUserGetClosure(user)(this)
private suspend fun CoroutineScope.loadAllData(user: PassTimeUser) = PassTimeUserGetAllClosure(user)(this)
private suspend fun CoroutineScope.fetchTimeZone() = PassTimeUserGetTimeZoneClosure()(this)
private suspend fun CoroutineScope.setTimeZoneData(timeZoneObject: JSONObject) = PassTimeUserSetTimeZoneClosure(timeZoneObject)(this)

data class PassTimeUser(val context: Context) {

    @Expose(serialize = false, deserialize = false)
    private val LOCAL_PEOPLE_ID_KEY = "PeopleID"
    // The setter writes this backing field, but the getter never reads it and always returns the
    // stored value. The default of -1 is what checkLoggedIn treats as logged out.
    var PeopleID:Long =-1
        // Reading the id also makes it the active key prefix for stored preferences
        get() {
            val p = prefs.getLong(LOCAL_PEOPLE_ID_KEY, -1, false)
            prefs.activePeopleIdKey = "${p}_"
            return p
        }
        set(value) {
            // The prefix changes before the id is stored, so any preference call made after this
            // assignment already uses the new id's prefix.
            prefs.activePeopleIdKey = "${value}_"
            prefs.putLong(LOCAL_PEOPLE_ID_KEY, value, false)
            field=value
        }

    @Expose(serialize = false, deserialize = false)
    private val LOCAL_API_KEY = "API"
    var API:String
        get() {
            // Returns an empty string when no key has been stored yet; the Int properties below
            // default to 0 and PowerSports defaults to false.
            return prefs.getString(LOCAL_API_KEY, "", false)
        }
        set(value) {
            prefs.putString(LOCAL_API_KEY, value, false)
        }

    @Expose(serialize = false, deserialize = false)
    private val LOCAL_LOCATE_COUNT_KEY = "Locatecount"
    var locatecount:Int
        get() {
            return prefs.getInt(LOCAL_LOCATE_COUNT_KEY, 0, false)
        }
        set(value) {
            prefs.putInt(LOCAL_LOCATE_COUNT_KEY, value, false)
        }

    @Expose(serialize = false, deserialize = false)
    private val LOCAL_LOCATE_END_COUNT_KEY = "LocateEndcount"
    var locateEndcount:Int
        get() {
            return prefs.getInt(LOCAL_LOCATE_END_COUNT_KEY, 0, false)
        }
        set(value) {
            prefs.putInt(LOCAL_LOCATE_END_COUNT_KEY, value, false)
        }

    @Expose(serialize = false, deserialize = false)
    private val LOCAL_COUNTRY_CODE_KEY = "CountryCode"
    var CountryCode:Int
        get() {
            return prefs.getInt(LOCAL_COUNTRY_CODE_KEY, 0, false)
        }
        set(value) {
            prefs.putInt(LOCAL_COUNTRY_CODE_KEY, value, false)
        }

    @Expose(serialize = false, deserialize = false)
    private val LOCAL_GOOGLE_IOS_KEY = "GoogleiOSKey"
    var GoogleiOSKey:String
        get() {
            return prefs.getString(LOCAL_GOOGLE_IOS_KEY, "", false)
        }
        set(value) {
            prefs.putString(LOCAL_GOOGLE_IOS_KEY, value, false)
        }

    @Expose(serialize = false, deserialize = false)
    private val LOCAL_GOOGLE_ANDROID_KEY = "GoogleAndroidKey"
    var GoogleAndroidKey:String
        get() {
            return prefs.getString(LOCAL_GOOGLE_ANDROID_KEY, "", false)
        }
        set(value) {
            prefs.putString(LOCAL_GOOGLE_ANDROID_KEY, value, false)
        }

    @Expose(serialize = false, deserialize = false)
    private val LOCAL_DEALER_NUMBER_KEY = "DealerNumber"
    var DealerNumber:Int
        get() {
            return prefs.getInt(LOCAL_DEALER_NUMBER_KEY, 0, false)
        }
        set(value) {
            prefs.putInt(LOCAL_DEALER_NUMBER_KEY, value, false)
        }

    @Expose(serialize = false, deserialize = false)
    private val LOCAL_POWER_SPORTS_KEY = "PowerSports"
    var PowerSports:Boolean
        get() {
            return prefs.getBoolean(LOCAL_POWER_SPORTS_KEY, false, false)
        }
        set(value) {
            prefs.putBoolean(LOCAL_POWER_SPORTS_KEY, value, false)
        }

    @Expose(serialize = false, deserialize = false)
    lateinit var currentVehicle: Vehicle

    // Every preference-backed property reads and writes through this store under fixed key names,
    // so each PassTimeUser instance sees the same values.
    @Expose(serialize = false, deserialize = false)
    private val prefs: InTouchPreferences = GSettings.prefs

    @Expose(serialize = false, deserialize = false)
    var vehicles: Vehicles = Vehicles

    @Expose(deserialize = false, serialize = false)
    val localSettings: LocalSettings =
        LocalSettings()

    @Expose(deserialize = false, serialize = false)
    val cloudObject: CloudObject =
        CloudObject

    // These three fields and emailAddress are not written to preferences, so they last only as
    // long as this object; get and getTimeZone fill them.
    var TimeZone:String=""

    var TZOffSet:Float = 0.0f

    var IsDayLightSavings = false

    var emailAddress:String=""

    // Returns Unit when no usable account comes back; otherwise it returns whatever the details
    // step yields. The email is set on this object, but the other fields are copied into
    // GSettings.passTimeUser.
    suspend fun get(userId: String, password: String): Any {
        emailAddress=userId
        val users = checkLogin(userId, password)
        // An empty result, or a first entry with PeopleID 0, counts as a failed login; any entries
        // after the first are ignored.
        if(users.size > 0 && users[0].PeopleID != 0L){
            val pUser = users[0]
            val myPassTimeUser = GSettings.passTimeUser
            // PeopleID is assigned first because its setter switches the active key prefix, and
            // the preference writes below depend on that prefix.
            myPassTimeUser.PeopleID              = pUser.PeopleID
            myPassTimeUser.API                   = pUser.API
            myPassTimeUser.locatecount           = pUser.Locatecount
            myPassTimeUser.locateEndcount        = pUser.LocateEndcount
            myPassTimeUser.CountryCode           = pUser.CountryCode
            myPassTimeUser.GoogleiOSKey          = pUser.GoogleiOSKey
            myPassTimeUser.GoogleAndroidKey      = pUser.GoogleAndroidKey
            myPassTimeUser.DealerNumber          = pUser.DealerNumber
            myPassTimeUser.PowerSports           = pUser.PowerSports
            myPassTimeUser.TimeZone              = pUser.TimeZone
            myPassTimeUser.TZOffSet              = pUser.TZOffSet
            myPassTimeUser.IsDayLightSavings     = pUser.IsDayLightSavings
            // Awaiting here makes get suspend until the details have loaded, and it hands their
            // result to the caller.
            return GlobalScope.async {loadUserDetails(this@PassTimeUser)}.await()
        }
        //user doesnt exist;
        return Unit
    }

    suspend fun getAll() {
        // runBlocking holds the calling thread until every load step has finished, even though
        // getAll is itself a suspend function.
        runBlocking { loadAllData(this@PassTimeUser) }
    }

    suspend fun checkLoggedIn() {
        GlobalScope.async {
            // -1 is both the default when no id is stored and the value that logout writes.
            if (PeopleID == -1L) {
                loadLoginFragment(GSettings.context)
            } else {
                getAll()
            }
        }.await()
    }

    // The returned Deferred is not awaited, so logout returns before the reset and the navigation
    // have run. The id is cleared first, so a later checkLoggedIn sends the user to the login
    // screen.
    fun logout() {
        GlobalScope.async {
            PeopleID = -1
            GSettings.mapFragment!!.remove()
            GSettings.mapFragment = null
            loadLoginFragment(GSettings.context)
        }
    }

    suspend fun getTimeZone(cloudObject: JSONObject? = null) {
        GlobalScope.async {
            // A supplied cloud object is used directly; otherwise the settings are fetched, and
            // that fetch is awaited before any parsing starts.
            val timeZoneObject = if (cloudObject != null) {
                cloudObject.getJSONObject(CloudObject.Cloud_TimeZoneSettings_Key)
            } else {
                async { fetchTimeZone() }.await()
            }
            // Each field is parsed in its own try block, so if one key is missing or bad, only
            // that field falls back to its default (MST, 0 or false).
            try {
                TimeZone = timeZoneObject.getString(CloudObject.Cloud_TimeZoneSettingsTimeZone_Key)
            } catch (e: Exception) {
                TimeZone = "MST"
            }
            try {
                // getString also accepts a JSON number: -7 becomes "-7" and then -7.0f. Text such
                // as "abc" makes toFloat throw, which leaves the offset at 0.
                TZOffSet =
                    timeZoneObject.getString(CloudObject.Cloud_TimeZoneSettingsTZOffset_Key).toFloat()
            } catch (e: Exception) {
                TZOffSet = 0f
            }
            try {
                IsDayLightSavings =
                    timeZoneObject.getBoolean(CloudObject.Cloud_TimeZoneSettingsIsDayLightSavings_Key)
            } catch (e: Exception) {
                IsDayLightSavings = false
            }
        }.await()
    }

    // The object is built with the same three keys that getTimeZone reads. The outer async is not
    // awaited, so setTimeZone can return before the upload has finished.
    suspend fun setTimeZone() {
        GlobalScope.async {
            val timeZoneObject = JSONObject()
            timeZoneObject.put(CloudObject.Cloud_TimeZoneSettingsTimeZone_Key, TimeZone)
            timeZoneObject.put(CloudObject.Cloud_TimeZoneSettingsTZOffset_Key, TZOffSet)
            timeZoneObject.put(CloudObject.Cloud_TimeZoneSettingsIsDayLightSavings_Key, IsDayLightSavings)
            async { setTimeZoneData(timeZoneObject) }.await()
        }
    }
}
