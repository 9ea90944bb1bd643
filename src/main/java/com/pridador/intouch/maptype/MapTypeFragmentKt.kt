/*
 * Creates a fresh MapTypeFragment, hands it to loadFragment with the global fragment manager and
 * casts the result back; createNewId is passed through unchanged.
 */
@file:JvmName("MapTypeFragmentKt")

package com.pridador.intouch.maptype

import android.view.View
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.gsettings.GSettings

fun loadMapTypeFragment(
    view: View,
    createNewId: Boolean = true) : MapTypeFragment {

    val mapTypeFragment = MapTypeFragment.newInstance()

    return loadFragment(view, GSettings.supportFragmentManager, mapTypeFragment, createNewId) as MapTypeFragment
}
