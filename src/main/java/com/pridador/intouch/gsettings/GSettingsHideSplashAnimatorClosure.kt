/*
 * Runnable that restarts the map fragment's update timer and, when the splash Lottie view exists,
 * stops its animation and hides it along with its container.
 */
package com.pridador.intouch.gsettings

import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.pridador.intouch.R

internal object GSettingsHideSplashAnimatorClosure : Runnable {
    override fun run() {
        // Runs before the view check, so the timer restarts even without a splash view.
        GSettings.mapFragment?.startUpdateTimer()
        val lottieView = GSettings.activity.findViewById<LottieAnimationView>(R.id.main_splash_image)
        if (lottieView != null) {
            GSettings.activity.runOnUiThread {
                lottieView.cancelAnimation()
                lottieView.visibility = View.INVISIBLE
                val linearLayout = GSettings.activity.findViewById<View>(R.id.main_splash_container)
                linearLayout.visibility = View.INVISIBLE
            }
        }
    }
}
