/*
 * Every public suspend function here passes through call, which returns the raw answer text; the
 * caller then hands that text to parse for Gson arrays, wraps it in a JSONArray or JSONObject, or
 * returns it unchanged. Calls other than checkLogin and forgotPassword add the api pair, so
 * GSettings.passTimeUser.API must be set before they run. GSettings.context supplies the address
 * and builds the error dialog, and GSettings.activity supplies the UI thread the dialog is shown
 * on.
 */
@file:JvmName("WebServiceCalls")

package com.pridador.intouch.network

import android.support.v7.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pridador.intouch.R
import com.pridador.intouch.alerts.CurrentAlertStatus
import com.pridador.intouch.alertsettings.TripAlertSetting
import com.pridador.intouch.devices.Device
import com.pridador.intouch.forgotpassword.ForgotPassword
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.locations.Location
import com.pridador.intouch.passtimeuser.ReturnPassTimeUser
import com.pridador.intouch.unitlocale.timezone.TimeZone
import com.pridador.intouch.vehicles.Vehicle
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

// The InTouch web service's calls. Each sends its request to the address in R.string.web_service_url and turns the
// JSON answer into the app's own types; a call that cannot reach the service shows the network error and answers empty.

private val gson = Gson()

/**
 * withContext moves the blocking connection onto the IO dispatcher, so callers may call from the
 * main dispatcher. Query values are URL-encoded but keys are not. Only an IOException becomes the
 * empty string; anything else thrown here reaches the caller.
 */
private suspend fun call(name: String, vararg query: Pair<String, Any?>, body: String? = null): String = withContext(Dispatchers.IO) {
    try {
        val parameters = query.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value.toString(), "UTF-8") }
        // The call name is appended directly to the configured address, and the joined pairs
        // follow one ?, e.g. getDevices?serialNumber=2001002&api= followed by the key.
        val connection = URL(GSettings.context.getString(R.string.web_service_url) + name + "?" + parameters).openConnection() as HttpURLConnection
        // With a body the request becomes a POST, and doOutput must be set before outputStream is
        // opened; without a body it stays the default GET. This is how checkLogin sends the
        // password in the body rather than in the URL.
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // For an error status, HttpURLConnection throws an IOException from inputStream, so a 4xx
        // or 5xx answer also ends in the network error and an empty string.
        connection.inputStream.bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        // showNetworkError posts to the UI thread itself, so calling it from the IO dispatcher is
        // fine.
        showNetworkError()
        ""
    }
}

/**
 * Gson returns null for the empty text that call gives on failure, and the elvis turns that null
 * into an empty array. reified T lets the TypeToken keep the element type that erasure would
 * otherwise drop.
 */
private inline fun <reified T> parse(json: String): Array<T> = gson.fromJson(json, object : TypeToken<Array<T>>() {}.type) ?: emptyArray()

/**
 * The key is read each time a call is built, so it follows whichever user is logged in at that
 * moment.
 */
private fun api() = "api" to GSettings.passTimeUser.API

suspend fun checkLogin(email: String, password: String): Array<ReturnPassTimeUser> =
    parse(call("checkLogin", "email" to email, body = "password=" + URLEncoder.encode(password, "UTF-8")))

suspend fun forgotPassword(email: String): Array<ForgotPassword> = parse(call("forgotPassword", "email" to email))

suspend fun getVehicles(peopleId: Long): Array<Vehicle> = parse(call("getVehicles", "peopleId" to peopleId, api()))

suspend fun getDevices(serialNumber: Long): Array<Device> = parse(call("getDevices", "serialNumber" to serialNumber, api()))

suspend fun getDeviceLastLocation(deviceId: String): Array<Location> = parse(call("getDeviceLastLocation", "deviceId" to deviceId, api()))

suspend fun getDeviceGPSPosition(deviceId: String): Array<Location> = parse(call("getDeviceGPSPosition", "deviceId" to deviceId, api()))

suspend fun getLocationHistory(deviceId: String): Array<Location> = parse(call("getLocationHistory", "deviceId" to deviceId, api()))

suspend fun getPowerAlertHistory(deviceId: String?): Array<Location> = parse(call("getPowerAlertHistory", "deviceId" to deviceId, api()))

/** Asks the device, through the service, to report its position. */
suspend fun getSendSMS(cnum: Long, carrier: String, command: String): String =
    call("getSendSMS", "cnum" to cnum, "carrier" to carrier, "command" to command, api())

suspend fun getCurrentAlertStatus(serialNumber: Long): Array<CurrentAlertStatus> =
    parse(call("getCurrentAlertStatus", "serialNumber" to serialNumber, api()))

/**
 * ifBlank keeps the empty text of a failed call away from the JSONArray constructor, which would
 * throw, so the caller gets an empty array instead; getGoogleDirections does the same with {}.
 */
suspend fun getAlertSettings(serialNumber: Long): JSONArray =
    JSONArray(call("getAlertSettings", "serialNumber" to serialNumber, api()).ifBlank { "[]" })

/**
 * The serial number comes from the current vehicle in GSettings, not from the setting, and the
 * setting itself is sent as Gson JSON in the POST body.
 */
suspend fun setTripAlertSettings(tripAlertSetting: TripAlertSetting): String =
    call("setTripAlertSettings", "serialNumber" to GSettings.passTimeUser.currentVehicle.serialnumber, api(), body = gson.toJson(tripAlertSetting))

/** A JSON array whose first object holds the vehicle's settings object as the string SettingsReturn. */
suspend fun getCloudObject(serialNumber: Long): String = call("getCloudObject", "serialNumber" to serialNumber, api())

suspend fun setCloudObject(serialNumber: Long, json: String): String = call("setCloudObject", "serialNumber" to serialNumber, api(), body = json)

/**
 * Only the zone's shortIdentifier is sent, together with the logged-in user's PeopleID.
 */
suspend fun setTimeZone(timeZone: TimeZone): String =
    call("setTimeZone", "peopleId" to GSettings.passTimeUser.PeopleID, api(), "timeZone" to timeZone.shortIdentifier)

suspend fun getGoogleDirections(origin: String, destination: String): JSONObject =
    JSONObject(call("getGoogleDirections", "origin" to origin, "destination" to destination, api()).ifBlank { "{}" })

/**
 * The builder runs inside runOnUiThread because calls reach this function from the IO dispatcher.
 */
fun showNetworkError() {
    GSettings.activity.runOnUiThread {
        AlertDialog.Builder(GSettings.context)
            .setTitle(R.string.network_error_title)
            .setMessage(R.string.network_error_body)
            .setPositiveButton(R.string.network_error_buttontext, WebServiceCallsShowNetworkErrorClosure)
            .show()
    }
}
