/*
 * Creates a new SettingsTripAlertTextFragment and shows it, either by replacing a container or by
 * loading it via the global support fragment manager, casting the returned fragment to the
 * concrete type.
 */
package com.pridador.intouch.settings.settingstripalertfragment.settingstripalerttextfragment

import android.view.View

import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings

fun replaceSettingsTripAlertTextFragment(container: Int) : SettingsTripAlertTextFragment =
	replaceFragmentWithAnimation(container, SettingsTripAlertTextFragment.newInstance()) as SettingsTripAlertTextFragment


fun loadSettingsTripAlertTextFragment(view: View) : SettingsTripAlertTextFragment =
	loadFragment(view, GSettings.supportFragmentManager, SettingsTripAlertTextFragment.newInstance(), false, "") as SettingsTripAlertTextFragment
