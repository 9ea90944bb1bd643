/*
 * A callback that takes a TimeZone, ignores the value, and reloads the main settings fragment into
 * settings_main_container with the reverse animation.
 */
package com.pridador.intouch.settings.settingsmainfragment

import com.pridador.intouch.R
import com.pridador.intouch.unitlocale.timezone.TimeZone

internal object SettingsMainFragmentShowTimeZoneFragmentClosure : (TimeZone) -> Unit {
    override fun invoke(unused: TimeZone) {

        reloadSettingsMainFragment(R.id.settings_main_container)
    }
}
