/*
 * Each helper creates a new time zone fragment and casts the result back to
 * SettingsTimeZoneFragment. The reload helper passes true as the extra argument to
 * replaceFragmentWithAnimation, the replace helper uses that argument's default, and the load
 * helper attaches the fragment through the global fragment manager.
 */
@file:JvmName("SettingsTimeZoneFragmentKt")

package com.pridador.intouch.settings.settingstimezonefragment

import android.view.View

import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.gsettings.GSettings

fun reloadSettingsTimeZoneFragment(container: Int): SettingsTimeZoneFragment {
    return (replaceFragmentWithAnimation(container, SettingsTimeZoneFragment.newInstance(), true) as SettingsTimeZoneFragment)
}

fun replaceSettingsTimeZoneFragment(container: Int): SettingsTimeZoneFragment {
    return (replaceFragmentWithAnimation(container, SettingsTimeZoneFragment.newInstance()) as SettingsTimeZoneFragment)
}

fun loadSettingsTimeZoneFragment(view: View): SettingsTimeZoneFragment {
    return (loadFragment(view, GSettings.supportFragmentManager, SettingsTimeZoneFragment.newInstance(), false) as SettingsTimeZoneFragment)
}
