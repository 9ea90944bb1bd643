/*
 * Two ways to show a fresh SettingsMapTypeFragment: replace a container by id with animation, or
 * load it through the receiver view and GSettings.supportFragmentManager. Each casts the helper's
 * result, so a different fragment type would throw.
 */
@file:JvmName("SettingsMapTypeFragmentKt")

package com.pridador.intouch.settings.settingsmap.settingsmaptype

import android.view.View

import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings

fun replaceSettingsMapTypeFragment(container: Int): SettingsMapTypeFragment {
    return replaceFragmentWithAnimation(container, SettingsMapTypeFragment.newInstance()) as SettingsMapTypeFragment
}

fun View.loadSettingsMapTypeFragment(): SettingsMapTypeFragment {
    // The extra false and "" arguments are passed to loadFragment unchanged.
    return loadFragment(this, GSettings.supportFragmentManager, SettingsMapTypeFragment.newInstance(), false, "") as SettingsMapTypeFragment
}
