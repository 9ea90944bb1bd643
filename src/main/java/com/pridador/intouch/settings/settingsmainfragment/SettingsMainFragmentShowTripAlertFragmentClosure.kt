/*
 * A callback that takes a String, ignores it, and rebuilds the main settings screen in
 * settings_main_container.
 */
package com.pridador.intouch.settings.settingsmainfragment

import com.pridador.intouch.R

internal object SettingsMainFragmentShowTripAlertFragmentClosure : (String) -> Unit {
    override fun invoke(unused: String) {

        reloadSettingsMainFragment(R.id.settings_main_container)
    }
}
