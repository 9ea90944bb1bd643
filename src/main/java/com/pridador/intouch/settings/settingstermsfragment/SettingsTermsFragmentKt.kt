/*
 * Builds a new terms fragment each time, then either swaps it into a container with animation or
 * loads it against a view through the global fragment manager. Each helper casts the result back
 * to SettingsTermsFragment.
 */
@file:JvmName("SettingsTermsFragmentKt")

package com.pridador.intouch.settings.settingstermsfragment

import android.view.View

import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.gsettings.GSettings

fun replaceSettingsTermsFragment(container: Int): SettingsTermsFragment {
    return (replaceFragmentWithAnimation(container, SettingsTermsFragment.newInstance()) as SettingsTermsFragment)
}

fun loadSettingsTermsFragment(view: View): SettingsTermsFragment {
    return (loadFragment(view, GSettings.supportFragmentManager, SettingsTermsFragment.newInstance(), false) as SettingsTermsFragment)
}
