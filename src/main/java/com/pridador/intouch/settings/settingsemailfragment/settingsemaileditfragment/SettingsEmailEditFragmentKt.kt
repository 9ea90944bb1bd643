/*
 * Creates a new SettingsEmailEditFragment and shows it, either by animated replacement inside a
 * container id or by loading it for a view through the shared support fragment manager. It returns
 * the typed instance so callers can set onButtonClick.
 */
@file:JvmName("SettingsEmailEditFragmentKt")

package com.pridador.intouch.settings.settingsemailfragment.settingsemaileditfragment

import android.view.View
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings

fun replaceSettingsEmailEditFragment(container: Int): SettingsEmailEditFragment
{
    return replaceFragmentWithAnimation(container, SettingsEmailEditFragment.newInstance()) as SettingsEmailEditFragment
}

fun loadSettingsEmailEditFragment(view: View): SettingsEmailEditFragment
{
    return loadFragment(view, GSettings.supportFragmentManager, SettingsEmailEditFragment.newInstance(), false, "") as SettingsEmailEditFragment
}
