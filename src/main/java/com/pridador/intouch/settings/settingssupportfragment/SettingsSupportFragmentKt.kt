/*
 * Two ways to show a fresh SettingsSupportFragment: replace a container by id with animation, or
 * load it through the receiver view and GSettings.supportFragmentManager. Each casts the helper's
 * result, so a different fragment type would throw.
 */
@file:JvmName("SettingsSupportFragmentKt")

package com.pridador.intouch.settings.settingssupportfragment

import android.view.View

import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings

fun replaceSettingsSupportFragment(container: Int): SettingsSupportFragment {
    return replaceFragmentWithAnimation(container, SettingsSupportFragment.newInstance()) as SettingsSupportFragment
}

fun View.loadSettingsSupportFragment(): SettingsSupportFragment {
    // loadFragment gets four arguments here, one fewer than in the map type helper.
    return loadFragment(this, GSettings.supportFragmentManager, SettingsSupportFragment.newInstance(), false) as SettingsSupportFragment
}
