/*
 * Functions that create a new SettingsTripAlertEmailFragment and either replace a container's
 * contents with it or load it through GSettings.supportFragmentManager. Each casts the result back
 * to the concrete type.
 */
package com.pridador.intouch.settings.settingstripalertfragment.settingstripalertemailfragment

import android.view.View

import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings

fun replaceSettingsTripAlertEmailFragment(container: Int) : SettingsTripAlertEmailFragment =
	replaceFragmentWithAnimation(container, SettingsTripAlertEmailFragment.newInstance()) as SettingsTripAlertEmailFragment


/**
 * Passes false and an empty string as the last two arguments, unlike the container-based variant.
 */
fun loadSettingsTripAlertEmailFragment(view: View) : SettingsTripAlertEmailFragment =
	loadFragment(view, GSettings.supportFragmentManager, SettingsTripAlertEmailFragment.newInstance(), false, "") as SettingsTripAlertEmailFragment
