/*
 * Shows the trip alert settings screen and keeps it in step with the current vehicle's trip alert
 * setting. onCreateView inflates the layout, takes the settings fragment shown in the bottom
 * navigation and resets its back button, then fills the rows and binds listeners. Flipping the
 * switch runs setTripAlert in a coroutine, and the email and text rows each get a click closure
 * that holds this fragment. captureBackButton points the settings header's back button at
 * hideEdit, which reloads this screen into the settings main container.
 */
package com.pridador.intouch.settings.settingstripalertfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.basecontrols.customheader.CustomHeader
import com.pridador.intouch.customcontrols.basecontrols.customrowitem.CustomRowItem
import com.pridador.intouch.customcontrols.basecontrols.customrowswitch.CustomRowSwitch
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.settings.SettingsFragment
import com.pridador.intouch.settings.settingstripalertfragment.settingstripalertemailfragment.SettingsTripAlertEmailFragment
import com.pridador.intouch.settings.settingstripalertfragment.settingstripalerttextfragment.SettingsTripAlertTextFragment

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class SettingsTripAlertFragment(): BaseFragment()

{
    //Reference this object in order to programmatically change back to settings fragment
    lateinit var settingsFragment: SettingsFragment

    var settingsTripAlertEmailFragment: SettingsTripAlertEmailFragment? = null
    var settingsTripAlertTextFragment: SettingsTripAlertTextFragment? = null

    //region fragment init vars
    companion object {
        /**
         * The fragment gets an empty Bundle as its arguments, so it reads no start values from
         * them.
         */
        fun newInstance(): SettingsTripAlertFragment {
            val args = Bundle()
            val fragment = SettingsTripAlertFragment()
            fragment.arguments = args
            return fragment
        }
    }

    init
    {
        // Runs at construction, so layoutResourceId is set before onCreateView force-unwraps it.
        layoutResourceId = R.layout.fragment_settings_trip_alert
    }
    //endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // MARK: Instantiate fragment_view inflate layout and call onAfterViewsInflated if it is not null
        // ---------------------------------------------------------------------------------------------
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)

        // The block has no suspension points, so its steps run in order on the calling thread:
        // settingsFragment is assigned before anything reads it, and the rows are filled before
        // their listeners are bound.
        runBlocking {
            // TODO: Code to be run after views are inflated
            //region
            settingsFragment = GSettings.bottomNavigationFragment!!.visibleFragment as SettingsFragment
            // Called with its default argument here, while captureBackButton passes false.
            settingsFragment.setBackToMain()
            updateFragment()
            bindListeners()
            onAfterViewsInflated
                    ?.invoke(fragment_view!!)
            //endregion
        }

        // MARK: Return fragment view now that preparations are done
        // ---------------------------------------------------------------------------------------------
        return fragment_view
    }

    fun updateFragment()
    {
        // Activity.runOnUiThread runs the action at once when already on the UI thread and posts
        // it otherwise, so this can be called from a background coroutine.
        GSettings.activity.runOnUiThread(Runnable {
            // A true tripEvent shows "ON" and a false one shows "OFF"; the else-if test is always
            // true when reached.
            if(passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripEvent)
            {
                fragment_view!!.findViewById<CustomRowSwitch>(R.id.settings_trip_alert_active).value = "ON"
            }
            else if(!passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripEvent)
            {
                fragment_view!!.findViewById<CustomRowSwitch>(R.id.settings_trip_alert_active).value = "OFF"
            }
            // The email and SMS rows show the stored tripemail and tripSMS values as they are.
            fragment_view!!.findViewById<CustomRowItem>(R.id.settings_trip_alert_email_address).value = passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripemail
            fragment_view!!.findViewById<CustomRowItem>(R.id.settings_trip_alert_text_number).value = passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripSMS
        })
    }

    fun bindListeners()
    {
        // Each toggle starts a coroutine in GlobalScope, which is not tied to this fragment's
        // lifecycle, and nothing waits on its result.
        fragment_view!!.findViewById<CustomRowSwitch>(R.id.settings_trip_alert_active).onToggle = { boolean ->
            GlobalScope.async {
                async { setTripAlert(boolean) }.await()
            }
        }

        fragment_view!!.findViewById<CustomRowItem>(R.id.settings_trip_alert_email_address).onClick = SettingsTripAlertFragmentBindListenersEmailClosure(this)

        fragment_view!!.findViewById<CustomRowItem>(R.id.settings_trip_alert_text_number).onClick = SettingsTripAlertFragmentBindListenersTextClosure(this)
    }

    var onButtonClick: ((String) -> Unit)? = null

    fun captureBackButton()
    {
        settingsFragment.setBackToMain(false)
        // Replaces the header's back handler so that pressing back calls hideEdit instead.
        settingsFragment.fragment_view!!.findViewById<CustomHeader>(R.id.settings_customheader).onBackButtonPressed = { hideEdit()}
    }

    fun hideEdit()
    {
        reloadSettingsTripAlertFragment(R.id.settings_main_container)
    }

    suspend fun setTripAlert(active: Boolean)
    {
        // Suspends until the closure, built from this fragment and the requested state, has
        // finished.
        GlobalScope.async(block = SettingsTripAlertFragmentSetTripAlertClosure(this, active)).await()
    }
}
