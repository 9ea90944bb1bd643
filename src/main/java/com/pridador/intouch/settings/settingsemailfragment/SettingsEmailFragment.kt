package com.pridador.intouch.settings.settingsemailfragment

import android.view.View
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings


fun reloadSettingsEmailFragment(container: Int): SettingsEmailFragment {
	val newSettingsEmailFragment = SettingsEmailFragment.newInstance() // Create new Settings Email Fragment add to view.
	return replaceFragmentWithAnimation(container, newSettingsEmailFragment, true) as SettingsEmailFragment
}


/**
 * Put a new settings email fragment into the given container.
 * @return Settings email fragment object.
 */
@Suppress("unused")
fun replaceSettingsEmailFragment(container: Int): SettingsEmailFragment {
	val newSettingsEmailFragment = SettingsEmailFragment.newInstance() // Create new Settings Email Fragment add to view.
	return replaceFragmentWithAnimation(container, newSettingsEmailFragment) as SettingsEmailFragment
}


/**
 * Load a new settings email fragment.
 * @param rootView The view to load the fragment into.
 * @return Settings email fragment object.
 */

fun loadSettingsEmailFragment(rootView: View): SettingsEmailFragment =
	loadFragment(rootView, GSettings.supportFragmentManager, SettingsEmailFragment.newInstance(), false) as SettingsEmailFragment
