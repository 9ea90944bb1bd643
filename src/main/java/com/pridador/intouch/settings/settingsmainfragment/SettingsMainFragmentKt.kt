/*
 * Puts a new SettingsMainFragment on screen in one of two ways: by loading it into a view through
 * the shared GSettings fragment manager, or by replacing a container's contents with a reverse
 * animation. Each path casts the helper's result back to SettingsMainFragment.
 */
@file:JvmName("SettingsMainFragmentKt")

package com.pridador.intouch.settings.settingsmainfragment

import android.view.View
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.LASTTAG

fun loadSettingsMainFragment(view: View): BaseFragment {
    // Cleared first, so the tag passed to loadFragment below is this cleared value.
    LASTTAG = ""
    return loadFragment(
        view,
        GSettings.supportFragmentManager,
        SettingsMainFragment.newInstance(),
        false,
        tag = LASTTAG,
        showFragment = true
    ) as SettingsMainFragment
}

fun reloadSettingsMainFragment(container: Int): SettingsMainFragment {
    return replaceFragmentWithAnimation(
        container,
        SettingsMainFragment.newInstance(),
        reverse = true
    ) as SettingsMainFragment
}
