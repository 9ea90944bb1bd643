/*
 * Opens the trip alert email editor in the settings container and, when its button is clicked,
 * stores the entered value as the vehicle's trip email. It then saves off the main thread and
 * closes the editor on the UI thread.
 */
package com.pridador.intouch.settings.settingstripalertfragment

import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.settings.settingstripalertfragment.settingstripalertemailfragment.replaceSettingsTripAlertEmailFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SettingsTripAlertFragmentBindListenersEmailClosure(private val fragment: SettingsTripAlertFragment) : () -> Unit {
    override fun invoke() {
        fragment.settingsTripAlertEmailFragment = replaceSettingsTripAlertEmailFragment(R.id.settings_main_container)
        fragment.captureBackButton()
        // The !! relies on the assignment two lines above having stored the new editor fragment.
        fragment.settingsTripAlertEmailFragment!!.onButtonClick = {
            fragment.passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripemail = it
            GlobalScope.launch {
                // Awaiting the save closure means the delay and hideEdit start only after the save
                // has returned.
                GlobalScope.async(block = SettingsTripAlertFragmentBindListenersEmailSaveClosure(fragment)).await()
                delay(250)
                // hideEdit works on the fragment, so it is posted to the activity's UI thread
                // rather than run in the background coroutine.
                GSettings.activity.runOnUiThread { fragment.hideEdit() }
            }
        }
    }

}
