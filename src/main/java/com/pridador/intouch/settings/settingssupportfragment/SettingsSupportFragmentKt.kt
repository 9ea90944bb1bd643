@file:JvmName("SettingsSupportFragmentKt")

package com.pridador.intouch.settings.settingssupportfragment

import android.view.View

import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings

fun Int.replaceSettingsSupportFragment(): SettingsSupportFragment {
    return this.replaceFragmentWithAnimation(SettingsSupportFragment.newInstance()) as SettingsSupportFragment
}

fun View.loadSettingsSupportFragment(): SettingsSupportFragment {
    return this.loadFragment(GSettings.supportFragmentManager, SettingsSupportFragment.newInstance(), false) as SettingsSupportFragment
}
