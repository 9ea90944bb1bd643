/*
 * Runnable that, when the splash Lottie view exists, stops the map update timer, shows the splash
 * container and plays the location animation in an endless loop.
 */
package com.pridador.intouch.gsettings

import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.pridador.intouch.R

internal object GSettingsShowSplashAnimatorClosure : Runnable {
    override fun run() {
        val lottieView = GSettings.activity.findViewById<LottieAnimationView>(R.id.main_splash_image)
        if (lottieView != null) {
            // Without the splash view nothing happens, so the timer keeps running.
            GSettings.mapFragment?.stopUpdateTimer()
            val linearLayout = GSettings.activity.findViewById<View>(R.id.main_splash_container).apply {
                visibility = View.VISIBLE
            }
            lottieView.apply {
                repeatCount = LottieDrawable.INFINITE
                setImageAssetsFolder("/images")
                setAnimation("request_location_animation.json")
                scale = 2f
                playAnimation()
            }
        }
    }
}
