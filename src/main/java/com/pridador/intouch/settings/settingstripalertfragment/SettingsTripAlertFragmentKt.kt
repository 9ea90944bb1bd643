/*
 * Helpers that each create a fresh SettingsTripAlertFragment through newInstance and show it,
 * either by replacing the contents of a container or by loading it via the global support fragment
 * manager.
 */
package com.pridador.intouch.settings.settingstripalertfragment

import android.view.View

import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings

/**
 * Differs from replaceSettingsTripAlertFragment only in passing true as the third argument; the
 * cast throws if a different fragment type is returned.
 */
fun reloadSettingsTripAlertFragment(container : Int) : SettingsTripAlertFragment =
	replaceFragmentWithAnimation(container, SettingsTripAlertFragment.newInstance(), true) as SettingsTripAlertFragment

fun replaceSettingsTripAlertFragment(container : Int) : SettingsTripAlertFragment =
	replaceFragmentWithAnimation(container, SettingsTripAlertFragment.newInstance()) as SettingsTripAlertFragment

fun loadSettingsTripAlertFragment(view : View) : SettingsTripAlertFragment =
	loadFragment(view, GSettings.supportFragmentManager, SettingsTripAlertFragment.newInstance(), false) as SettingsTripAlertFragment
