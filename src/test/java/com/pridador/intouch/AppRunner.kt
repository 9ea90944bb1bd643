package com.pridador.intouch

import android.os.Looper
import android.view.View
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.main.MainActivity
import java.net.URI
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.service.InTouchService

/** Runs the app as it runs here: MainActivity under Robolectric, against the web-service stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppRunner {
    lateinit var service: InTouchService
    lateinit var activity: MainActivity

    /** The data the service stand-in serves. */
    open fun serviceData(): String = InTouchService.sampleData

    @Before
    fun startService() {
        val port = URI(RuntimeEnvironment.getApplication().getString(R.string.web_service_url)).port
        service = InTouchService(serviceData(), port)
    }

    @After
    fun stopService() = service.stop()

    /** Starts the app as a new process would: the app's singletons hold no screens of an earlier start. */
    fun start(): MainActivity {
        GSettings.mapFragment = null
        GSettings.settingsFragment = null
        GSettings.bottomNavigationFragment = null
        GSettings.historyFragment = null
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper and the app's background work run until the condition holds. */
    fun waitFor(what: String = "condition", seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun shown(id: Int): Boolean = activity.findViewById<View>(id)?.let { it.isShown } ?: false
}
