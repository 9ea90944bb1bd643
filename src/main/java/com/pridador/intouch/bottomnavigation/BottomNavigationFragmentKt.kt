/*
 * Builds a BottomNavigationFragment from iconIndex, shows it through loadFragment with the shared
 * support fragment manager, and returns it.
 */
package com.pridador.intouch.bottomnavigation

import android.view.View

import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.gsettings.GSettings

fun loadBottomNavigationFragment(
    view: View,
    iconIndex: Int

): BottomNavigationFragment = (loadFragment(
    view = view,
    supportFragmentManager = GSettings.supportFragmentManager,
    _fragment = BottomNavigationFragment.newInstance(
        iconIndex = iconIndex
    ) //end newInstance
) as BottomNavigationFragment).apply {
    // Stored globally so the icon-setting Runnable can reach it; that code uses !! and throws if
    // this never ran.
    GSettings.bottomNavigationFragment = this
}
