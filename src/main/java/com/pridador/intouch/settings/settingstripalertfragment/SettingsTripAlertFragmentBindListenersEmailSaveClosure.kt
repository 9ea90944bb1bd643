/*
 * Works as a suspend block that coroutine builders such as async accept: when invoked it ignores
 * the given scope and passes the setting to its own set method.
 */
package com.pridador.intouch.settings.settingstripalertfragment

import kotlinx.coroutines.CoroutineScope

// Re-applies the current vehicle's trip alert setting onto itself
internal class SettingsTripAlertFragmentBindListenersEmailSaveClosure(private val fragment: SettingsTripAlertFragment) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        fragment.passTimeUser.currentVehicle.alertSettings.tripAlertSetting.set(fragment.passTimeUser.currentVehicle.alertSettings.tripAlertSetting)
    }
}
