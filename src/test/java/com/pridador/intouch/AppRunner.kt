package com.pridador.intouch

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.pridador.intouch.euladialogfragment.EulaDialogFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.main.MainActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.support.v7.app.AlertDialog
import stubs.service.InTouchService

/** Runs the app as it runs here: MainActivity under Robolectric, against the web-service stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppRunner {
    lateinit var service: InTouchService
    lateinit var activity: MainActivity

    /** The sample account's time zone (CST) as the service writes dates, minutes ago. */
    fun minutesAgo(minutes: Int): String = SimpleDateFormat("MM/dd/yyyy hh:mm a").apply { timeZone = TimeZone.getTimeZone("America/Chicago") }
        .format(Date(System.currentTimeMillis() - minutes * 60_000L))

    /**
     * The test service listens on the port of the app's own web_service_url, so the app's calls
     * reach it.
     */
    private val port = URI(RuntimeEnvironment.getApplication().getString(R.string.web_service_url)).port

    @Before
    fun startService() {
        // Each test gets a fresh service with the sample data.
        service = InTouchService(InTouchService.sampleData, port)
    }

    /** Serves the sample data as the edit leaves it instead. */
    fun serve(edit: (JsonObject) -> Unit) {
        // The old service is stopped first, since the new one binds the same port.
        service.stop()
        // The sample data is parsed, edited and served again as text.
        service = InTouchService(JsonParser.parseString(InTouchService.sampleData).asJsonObject.also(edit).toString(), port)
    }

    fun JsonObject.vehicle(index: Int): JsonObject = getAsJsonArray("vehicles")[index].asJsonObject

    fun JsonObject.newest(vehicle: Int): JsonObject = vehicle(vehicle).getAsJsonArray("history")[0].asJsonObject

    @After
    fun stopService() = service.stop()

    /** Starts the app as a new process would: the app's singletons hold no screens of an earlier start. */
    fun start(): MainActivity {
        // These singletons outlive a test's activity, so they are cleared before each start.
        GSettings.mapFragment = null
        GSettings.settingsFragment = null
        GSettings.bottomNavigationFragment = null
        GSettings.historyFragment = null
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main-looper tasks that startup queued.
        idle()
        return activity
    }

    /** Scrolls the agreement to its end and accepts it. */
    fun acceptAgreement() {
        val dialog = (activity.supportFragmentManager.findFragmentByTag("eula") as EulaDialogFragment).dialog
        // Scrolling by the first child's height reaches the end of the agreement.
        dialog.findViewById<ScrollView>(R.id.eula_scroll).apply { scrollTo(0, getChildAt(0).height) }
        idle()
        dialog.findViewById<Button>(R.id.eula_button).performClick()
        idle()
    }

    /** Types into the login screen and taps Log In. */
    fun logIn(email: String = "owner@example.com", password: String = "intouch1") {
        waitFor("the login screen") { shown(R.id.login_email_address) }
        activity.findViewById<EditText>(R.id.login_email_address).setText(email)
        activity.findViewById<EditText>(R.id.login_password).setText(password)
        // The click does not wait for the login to finish; callers wait for the next screen.
        activity.findViewById<Button>(R.id.login_login_button).performClick()
    }

    /** Logs in with the sample account and waits for the map. */
    fun startLoggedIn() {
        start()
        acceptAgreement()
        logIn()
        // Both views must be shown before the map counts as ready.
        waitFor("the map") { shown(R.id.get_location_image_view) && shown(R.id.map_icon) }
    }

    fun openSettings() {
        startLoggedIn()
        tab(R.id.settings_icon)
        waitFor("settings") { shown(R.id.settings_logout_row) }
    }

    /** Types into the CustomTextEdit on screen; answers whether its button took it, and taps it if so. */
    fun enter(text: String): Boolean {
        activity.findViewById<EditText>(R.id.edit_value_editview).setText(text)
        val button = activity.findViewById<Button>(R.id.custom_edit_text_button)
        if (button.isEnabled) button.performClick()
        return button.isEnabled
    }

    /** Taps a bottom-bar icon (R.id.map_icon, history_icon or settings_icon). */
    fun tab(icon: Int) {
        Thread.sleep(1100) // the bar takes one tap a second
        activity.findViewById<View>(icon).performClick()
    }

    /** Taps a settings row (a CustomRowItem or CustomRowItemSimple). */
    fun tapRow(row: Int) {
        val view = activity.findViewById<View>(row)
        (view.findViewById<View>(R.id.custom_row_item_container) ?: view.findViewById(R.id.custom_row_item_simple_container)).performClick()
    }

    /** The messages of the alert dialogs shown so far. */
    fun dialogMessages() = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The map the app's map screen shows. */
    fun map(): GoogleMap = GSettings.googleMap

    /**
     * Runs only the tasks already due on the main looper; background threads keep running.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper and the app's background work run until the condition holds. */
    fun waitFor(what: String = "condition", seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        // Polls every 20 ms. Background work runs on other threads, so the sleep gives it time and
        // idle then runs what it posted to the main looper.
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // Fails the test after the time limit, naming what was awaited.
        throw AssertionError("timed out waiting for $what")
    }

    /** Taps while the service is kept busy for two seconds; answers whether the tap returned without waiting for it. */
    fun tapReturnsWhileTheServiceIsBusy(tap: () -> Unit): Boolean {
        val busy = CountDownLatch(1)
        // The holder keeps service's monitor for two seconds; busy opens once it holds it.
        val holder = Thread { synchronized(service) { busy.countDown(); Thread.sleep(2000) } }.apply { start() }
        // Waiting here ensures the tap starts only while the monitor is held.
        busy.await()
        val start = System.currentTimeMillis()
        tap()
        // Under one second counts as not waiting. Joining the holder releases the monitor before
        // the test goes on.
        return (System.currentTimeMillis() - start < 1000).also { holder.join() }
    }

    /**
     * A missing view counts as not shown.
     */
    fun shown(id: Int): Boolean = activity.findViewById<View>(id)?.let { it.isShown } ?: false
}
