/*
 * Switches trip alert events on or off for the current vehicle, saves the setting, and refreshes
 * the fragment once the save has finished.
 */
package com.pridador.intouch.settings.settingstripalertfragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class SettingsTripAlertFragmentSetTripAlertClosure(val fragment: SettingsTripAlertFragment, private val active: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripEvent = active
        // Awaiting the async in the caller's scope suspends until set returns, so updateFragment
        // sees the saved state.
        scope.async {

                fragment.passTimeUser.currentVehicle.alertSettings.tripAlertSetting.set(
                    fragment.passTimeUser.currentVehicle.alertSettings.tripAlertSetting
                )
        }.await()
        fragment.updateFragment()
    }
}
