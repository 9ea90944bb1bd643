/*
 * Performs one delayed GPS check as a suspending function that Device.getGPSLocation calls
 * repeatedly. The caller suspends while a one-shot timer waits locatecount milliseconds, then a
 * coroutine fetches the first GPS position. If its nid exceeds the current marker's, the marker is
 * replaced and the caller resumes with true; otherwise it resumes with false, first showing the
 * error dialog when showSleep is true.
 */
package com.pridador.intouch.devices

import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.locations.Location
import com.pridador.intouch.network.getDeviceGPSPosition
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class DeviceGetGPSLocationCheckClosure(private val device: Device) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(showSleep: Boolean): Boolean = suspendCoroutine<Boolean> {
        // The caller stays suspended until the timer task resumes it with the outcome

        // Request GPS Location
        with (Timer("getGPSCall", false)) {
            val timerTask = object: TimerTask() {
                override fun run() {
                    // The Timer is non-daemon, so cancelling it from its own single task lets its
                    // thread end after this run.
                    this@with.cancel()
                    GlobalScope.async {
                        var location: Location?
                        try {
                            // An empty array or failed request ends up as null here.
                            location = getDeviceGPSPosition(device.DeviceID)[0]
                        } catch (exception: Exception) {
                            location = null
                        }
                        if(location != null) {
                            location.initializeEncoreValues()
                        }

                        if (location != null && location.nid > GSettings.passTimeUser.currentVehicle.marker.location.nid) {
                            GSettings.passTimeUser.currentVehicle.marker.location = location
                            // Each path resumes exactly once; a second resume would throw
                            // IllegalStateException.
                            it.resume(true)
                        } else {
                            if (showSleep) {
                                device.locateErrorDialog()
                            }
                            it.resume(false)
                        }
                    }
                }
            }

            schedule(timerTask, GSettings.passTimeUser.locatecount.toLong())
        }
    }
}
