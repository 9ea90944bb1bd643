/*
 * Opens the trip alert text editor and writes the clicked value into tripSMS. It then persists the
 * whole trip alert setting in the background, waits 250 ms and hides the editor on the UI thread.
 */
package com.pridador.intouch.settings.settingstripalertfragment

import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.settings.settingstripalertfragment.settingstripalerttextfragment.replaceSettingsTripAlertTextFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SettingsTripAlertFragmentBindListenersTextClosure(private val fragment: SettingsTripAlertFragment) : () -> Unit {
    override fun invoke() {
        fragment.settingsTripAlertTextFragment = replaceSettingsTripAlertTextFragment(R.id.settings_main_container)
        fragment.captureBackButton()
        fragment.settingsTripAlertTextFragment!!.onButtonClick = {
            fragment.passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripSMS = it
            GlobalScope.launch {
                GlobalScope.async {
                    // The setting is passed to its own set call, so the object saved already holds
                    // the tripSMS value written just before the coroutine started.
                    fragment.passTimeUser.currentVehicle.alertSettings.tripAlertSetting.set(
                        fragment.passTimeUser.currentVehicle.alertSettings.tripAlertSetting
                    )
                }.await()
                // The pause runs only after the save has completed because of the await above.
                delay(250)
                GSettings.activity.runOnUiThread { fragment.hideEdit() }
            }
        }
    }

}
