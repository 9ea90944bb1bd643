/*
 * Loads a new MapFragment into the main map container through loadFragment, keeps it in
 * GSettings.mapFragment, hides the splash animator and returns it.
 */
@file:JvmName("MapFragmentKt")

package com.pridador.intouch.map

import android.view.View

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.LASTTAG
import com.pridador.intouch.gsettings.hideSplashAnimator

fun loadMapFragment():MapFragment {
    // Set first because it is passed to loadFragment as the fragment's tag.
    LASTTAG = "map_fragment"
    GSettings.mapFragment = loadFragment(GSettings.activity.findViewById<View>(R.id.main_map_fragment_container), GSettings.supportFragmentManager, MapFragment.newInstance(), false, LASTTAG, true) as MapFragment
    hideSplashAnimator()
    // Never null here, because it was just assigned; the cast above throws if loadFragment returns
    // anything else.
    return GSettings.mapFragment!!
}
