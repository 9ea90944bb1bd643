/*
 * These helpers build a new SettingsTextFragment and show it. One replaces a container with
 * animation, the other goes through loadFragment with the global support fragment manager. Each
 * casts the returned fragment back with "as".
 */
@file:JvmName("SettingsTextFragmentKt")

package com.pridador.intouch.settings.settingtextfragment

import android.view.View
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings

fun replaceSettingsTextFragment(container: Int ): SettingsTextFragment =
     replaceFragmentWithAnimation(container, SettingsTextFragment.newInstance()) as SettingsTextFragment

fun loadSettingsTextFragment(view: View): SettingsTextFragment =
    loadFragment(view, GSettings.supportFragmentManager, SettingsTextFragment.newInstance(), false) as SettingsTextFragment
