// Stand-in for the InTouch web service, which commands the vehicles' GPS devices and so is not rebuilt here (see README).
// A small HTTP server on this machine's loopback address that answers the app's calls (network/WebServiceCalls.kt)
// from a JSON data file such as sample-data.json, and keeps what the app saves.
package stubs.service

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class InTouchService(data: String, port: Int) {
    private val data = JsonParser.parseString(data).asJsonObject
    private val account = this.data.getAsJsonObject("account")
    private val vehicles = this.data.getAsJsonArray("vehicles").map { it.asJsonObject }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The names of the calls answered so far, in order. */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        server.createContext("/") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val name = exchange.requestURI.path.trim('/')
            calls.add(name)
            val answer = answer(name, query, exchange.requestBody.bufferedReader().readText())
            val bytes = (answer ?: "").toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** A vehicle's record as the service holds it now (with its device, history, trip alert and settings). */
    fun vehicle(serialNumber: Any?) = vehicles.first { it["Serialnumber"].asString == serialNumber.toString() }

    fun account(): JsonObject = account

    private fun byDevice(deviceId: String?) = vehicles.first { it.getAsJsonObject("device")["DeviceID"].asString == deviceId }

    private fun array(vararg elements: JsonElement) = JsonArray().apply { elements.forEach { add(it) } }.toString()

    @Synchronized
    private fun answer(name: String, q: Map<String, String>, body: String): String? {
        when (name) {
            "checkLogin" -> return if (q["email"] == account["Email"].asString && URLDecoder.decode(body.substringAfter("password="), "UTF-8") == account["Password"].asString)
                array(account.deepCopy().apply { remove("Password") }) else "[]"
            "forgotPassword" -> return array(JsonObject().apply { addProperty("ValidLogin", q["email"] == account["Email"].asString) })
        }
        if (q["api"] != account["API"].asString) return null
        return when (name) {
            "getVehicles" -> if (q["peopleId"] == account["PeopleID"].asString) array(*vehicles.toTypedArray()) else "[]"
            "getDevices" -> array(vehicle(q["serialNumber"])["device"])
            "getDeviceLastLocation", "getDeviceGPSPosition" -> array(byDevice(q["deviceId"]).getAsJsonArray("history")[0])
            "getLocationHistory" -> byDevice(q["deviceId"]).getAsJsonArray("history").toString()
            "getPowerAlertHistory" -> array(*byDevice(q["deviceId"]).getAsJsonArray("history").filter { it.asJsonObject["Event"]?.asString == "Power" }.toTypedArray())
            "getSendSMS" -> {
                // The device answers a locate command by reporting its next position, which becomes its newest.
                val vehicle = vehicles.first { it.getAsJsonObject("device")["CNUM"].asString == q["cnum"] }
                val next = vehicle.remove("next")
                if (q["command"] == "locate" && next != null) {
                    val history = JsonArray().apply { add(next); addAll(vehicle.getAsJsonArray("history")) }
                    vehicle.add("history", history)
                }
                array(JsonObject().apply { addProperty("Sent", true) })
            }
            "getCurrentAlertStatus" -> array(vehicle(q["serialNumber"])["alertStatus"])
            "getAlertSettings" -> array(vehicle(q["serialNumber"])["tripAlert"])
            "setTripAlertSettings" -> { vehicle(q["serialNumber"]).add("tripAlert", JsonParser.parseString(body)); "[]" }
            // The service keeps each vehicle's settings object and hands it back as a string
            "getCloudObject" -> vehicle(q["serialNumber"])["settings"]?.let { array(JsonObject().apply { addProperty("SettingsReturn", it.toString()) }) } ?: "[]"
            "setCloudObject" -> { vehicle(q["serialNumber"]).add("settings", JsonParser.parseString(body)); "[]" }
            "setTimeZone" -> { account.addProperty("TimeZone", q["timeZone"]); "[]" }
            "getGoogleDirections" -> {
                // Unlike Google's directions service, which follows roads over many steps, this
                // answers one step: a straight line from origin to destination.
                val points = listOf(q["origin"], q["destination"]).map { it!!.split(",").map(String::toDouble) }
                """{"routes":[{"legs":[{"steps":[{"polyline":{"points":${JsonPrimitive(encodePolyline(points))}}}]}]}]}"""
            }
            else -> null
        }
    }

    /** Google's encoded polyline format, which the app decodes with PolyUtil. */
    private fun encodePolyline(points: List<List<Double>>): String {
        val out = StringBuilder()
        var last = listOf(0L, 0L)
        for (point in points) {
            val now = point.map { Math.round(it * 1e5) }
            for (delta in listOf(now[0] - last[0], now[1] - last[1])) {
                var value = if (delta < 0) (delta shl 1).inv() else delta shl 1
                while (value >= 0x20) { out.append(((0x20L or (value and 0x1f)) + 63).toInt().toChar()); value = value shr 5 }
                out.append((value + 63).toInt().toChar())
            }
            last = now
        }
        return out.toString()
    }

    companion object {
        /** The sample data that the README's start command serves. */
        val sampleData: String get() = File("stubs/service/sample-data.json").readText()
    }
}
