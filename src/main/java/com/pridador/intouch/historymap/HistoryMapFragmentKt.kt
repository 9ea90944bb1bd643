/*
 * Builds a HistoryMapFragment for a location through newInstance, then either loads it into a view
 * or replaces a container with it, and returns the fragment.
 */
@file:JvmName("HistoryMapFragmentKt")

package com.pridador.intouch.historymap

import android.view.View

import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.locations.Location

fun loadHistoryMapFragment(view: View, location: Location): HistoryMapFragment {
    // The as cast throws ClassCastException if the returned fragment is not a HistoryMapFragment.
    return loadFragment(view, GSettings.supportFragmentManager,
            HistoryMapFragment.newInstance(location), createNewId = false, showFragment = true) as HistoryMapFragment
}

fun replaceHistoryMapFragment(container: Int, location: Location): HistoryMapFragment {
    // Unlike loadHistoryMapFragment, this takes a container id instead of a view.
    return replaceFragmentWithAnimation(container,
            HistoryMapFragment.newInstance(location)) as HistoryMapFragment
}
