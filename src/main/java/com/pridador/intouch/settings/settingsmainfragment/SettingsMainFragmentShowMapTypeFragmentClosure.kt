/*
 * A callback that takes an Int, ignores it, and rebuilds the main settings screen in
 * settings_main_container.
 */
package com.pridador.intouch.settings.settingsmainfragment

import com.pridador.intouch.R

internal object SettingsMainFragmentShowMapTypeFragmentClosure : (Int) -> Unit {
    override fun invoke(unused: Int) {
        reloadSettingsMainFragment(R.id.settings_main_container)
    }
}
