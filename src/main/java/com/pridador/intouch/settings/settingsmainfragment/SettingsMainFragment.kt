/*
 * Hosts the main settings list inside a parent SettingsFragment, whose header and back button it
 * drives. onCreateView inflates the list, takes the parent from GSettings, sets the header title
 * and size, wires each row's tap and starts an async refresh. Each row opens a child screen in
 * settings_main_container: it shows the parent's back button, swaps in the child fragment, keeps
 * the returned reference and may retitle the header or attach a callback. Logout only opens a
 * confirmation dialog, shown through the activity's UI thread. Every show method needs
 * settingsFragment, which onCreateView sets.
 */
package com.pridador.intouch.settings.settingsmainfragment

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.basecontrols.customheader.CustomHeader
import com.pridador.intouch.customcontrols.basecontrols.customrowitem.CustomRowItem
import com.pridador.intouch.customcontrols.basecontrols.customrowsimple.CustomRowItemSimple
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.openWebPage
import com.pridador.intouch.settings.SettingsFragment
import com.pridador.intouch.settings.settingscurrentvehiclefragment.SettingsCurrentVehicleFragment
import com.pridador.intouch.settings.settingscurrentvehiclefragment.replaceSettingsCurrentVehicleFragment
import com.pridador.intouch.settings.settingsemailfragment.SettingsEmailFragment
import com.pridador.intouch.settings.settingsemailfragment.replaceSettingsEmailFragment
import com.pridador.intouch.settings.settingsmap.settingsmaptype.SettingsMapTypeFragment
import com.pridador.intouch.settings.settingsmap.settingsmaptype.replaceSettingsMapTypeFragment
import com.pridador.intouch.settings.settingssupportfragment.SettingsSupportFragment
import com.pridador.intouch.settings.settingssupportfragment.replaceSettingsSupportFragment
import com.pridador.intouch.settings.settingstermsfragment.SettingsTermsFragment
import com.pridador.intouch.settings.settingstermsfragment.replaceSettingsTermsFragment
import com.pridador.intouch.settings.settingstimezonefragment.SettingsTimeZoneFragment
import com.pridador.intouch.settings.settingstimezonefragment.replaceSettingsTimeZoneFragment
import com.pridador.intouch.settings.settingstripalertfragment.SettingsTripAlertFragment
import com.pridador.intouch.settings.settingstripalertfragment.replaceSettingsTripAlertFragment
import com.pridador.intouch.settings.settingtextfragment.SettingsTextFragment
import com.pridador.intouch.settings.settingtextfragment.replaceSettingsTextFragment

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SettingsMainFragment : BaseFragment() {
    init {
        // Set in init so the id is present before onCreateView dereferences layoutResourceId with
        // !!.
        layoutResourceId = R.layout.fragment_main_settings
    }

    companion object {
        /**
         * Arguments are an empty Bundle; the fragment reads no arguments in this class.
         */
        fun newInstance(): SettingsMainFragment {
            val args = Bundle()

            val fragment = SettingsMainFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each of these holds the child fragment most recently placed by its show method; it stays
     * null until that row is tapped and is overwritten on every later tap.
     */
    var currentVehicleFragment: SettingsCurrentVehicleFragment? = null
    var emailFragment: SettingsEmailFragment? = null

    /**
     * Assigned in onCreateView; calling showBackButton or any show method before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingsFragment: SettingsFragment
    var supportFragment: SettingsSupportFragment? = null
    var termsFragment: SettingsTermsFragment? = null
    var timeZoneFragment: SettingsTimeZoneFragment? = null
    var tripAlertFragment: SettingsTripAlertFragment? = null
    var mapTypeFragment: SettingsMapTypeFragment? = null
    var textFragment: SettingsTextFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)

        // Throws if GSettings holds no settings fragment, so the parent must register itself
        // before this view is created.
        settingsFragment = GSettings.settingsFragment!!

        // The header title is reset here because a child screen may have left its own title on the
        // shared header.
        settingsFragment.view.findViewById<CustomHeader>(R.id.settings_customheader).text = resources.getString(R.string.settings_header)

        val header = settingsFragment.fragment_view!!.findViewById<CustomHeader>(R.id.settings_customheader)
        // Restores the 34sp title size; showTermsFragment drops it to 26sp, and in this class only
        // this line sets it back.
        header.findViewById<TextView>(R.id.header_text_view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 34.0f)
        // Listeners are bound before the refresh starts, and both need fragment_view, so they must
        // come after inflation.
        bindListeners()
        updateFragment()

        return fragment_view
    }

    fun updateFragment() {
        // Runs the update closure on GlobalScope, so it is not cancelled with the fragment; the
        // returned Deferred is discarded and nothing awaits it.
        GlobalScope.async(block = SettingsMainFragmentUpdateFragmentClosure(this))
    }

    fun showBackButton() {
        settingsFragment.showBackButton()
    }

    fun bindListeners() {
        // Each lookup names the row's control type, either CustomRowItem or CustomRowItemSimple,
        // and the tap handler is assigned to that row's onClick property.
        fragment_view!!.findViewById<CustomRowItem>(R.id.settings_email_address_row).onClick = {
            showEmailFragment()
        }
        fragment_view!!.findViewById<CustomRowItem>(R.id.settings_text_number_row).onClick = {
            showTextFragment()
        }
        fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_vehicle_row).onClick = {
            showCurrentVehicleFragment()
        }
        fragment_view!!.findViewById<CustomRowItem>(R.id.settings_map_type).onClick = {
            showMapTypeFragment()
        }
        fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_terms_row).onClick = {
            showTermsFragment()
        }
        fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_trip_alert_row).onClick = {
            showTripAlertFragment()
        }
        fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_timezone_row).onClick = {
            showTimeZoneFragment()
        }
        fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_support_row).onClick = {
            showSupportFragment()
        }
        fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_logout_row).onClick = {
            showLogoutPrompt()
        }
        // The expire and expired rows both open the same expire_url string resource.
        fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expire_row).onClick = {
            openWebPage(resources.getString(R.string.expire_url))
        }
        fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expired_row).onClick = {
            openWebPage(resources.getString(R.string.expire_url))
        }
    }

    fun showTimeZoneFragment() {
        showBackButton()
        // The title is set before the swap, so the header already shows the time zone title when
        // the child fragment appears.
        settingsFragment.view.findViewById<CustomHeader>(R.id.settings_customheader).text = resources.getString(R.string.settings_timezone)
        timeZoneFragment = replaceSettingsTimeZoneFragment(R.id.settings_main_container)
        // The callback is attached only if the replace call returned a fragment, and it is set
        // again on each tap because each tap creates a new instance.
        timeZoneFragment?.onItemClick = SettingsMainFragmentShowTimeZoneFragmentClosure
    }

    fun showTripAlertFragment() {
        showBackButton()
        settingsFragment.view.findViewById<CustomHeader>(R.id.settings_customheader).text = resources.getString(R.string.trip_alert_title)
        tripAlertFragment = replaceSettingsTripAlertFragment(R.id.settings_main_container)
        tripAlertFragment?.onButtonClick = SettingsMainFragmentShowTripAlertFragmentClosure
    }

    /**
     * This screen leaves the header title unchanged, so it keeps whatever title it showed before.
     */
    fun showMapTypeFragment() {
        showBackButton()
        mapTypeFragment = replaceSettingsMapTypeFragment(R.id.settings_main_container)
        mapTypeFragment?.onSelect = SettingsMainFragmentShowMapTypeFragmentClosure
    }

    fun showCurrentVehicleFragment() {
        showBackButton()

        currentVehicleFragment = replaceSettingsCurrentVehicleFragment(R.id.settings_main_container)
        // Unlike the time zone screen, the title changes only after the child fragment has been
        // swapped in.
        settingsFragment.fragment_view!!.findViewById<CustomHeader>(R.id.settings_customheader).text = resources.getString(R.string.settings_current_vehicle_header_title)
    }

    /**
     * The email and text screens leave the header title as it was.
     */
    fun showEmailFragment() {
        showBackButton()

        emailFragment = replaceSettingsEmailFragment(R.id.settings_main_container)
    }

    fun showTextFragment() {
        showBackButton()

        textFragment = replaceSettingsTextFragment(R.id.settings_main_container)
    }

    fun showTermsFragment() {
        showBackButton()

        termsFragment = replaceSettingsTermsFragment(R.id.settings_main_container)
        // This 26sp size stays in place after leaving the terms screen until onCreateView runs
        // again.
        settingsFragment.fragment_view!!.findViewById<CustomHeader>(R.id.settings_customheader).findViewById<TextView>(R.id.header_text_view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0f)
        settingsFragment.fragment_view!!.findViewById<CustomHeader>(R.id.settings_customheader).text = resources.getString(R.string.settings_terms_header_title)
    }

    fun showSupportFragment() {
        showBackButton()

        supportFragment = replaceSettingsSupportFragment(R.id.settings_main_container)
        settingsFragment.fragment_view!!.findViewById<CustomHeader>(R.id.settings_customheader).text = resources.getString(R.string.settings_support_header_title)
    }

    fun showLogoutPrompt() {
        // The dialog is built on GSettings.context rather than on this fragment's context, so it
        // does not need the fragment to be attached.
        val builder = AlertDialog.Builder(GSettings.context)
        builder.setTitle(GSettings.context.resources.getString(R.string.settings_logout_prompt_title))
        builder.setMessage(GSettings.context.resources.getString(R.string.settings_logout_prompt_message))
        // Only the positive button logs out, by calling passTimeUser.logout().
        builder.setPositiveButton(GSettings.context.resources.getString(R.string.settings_logout_prompt_logout_button)) { _, _ ->
            passTimeUser.logout()
        }

        builder.setNegativeButton(GSettings.context.resources.getString(R.string.settings_logout_prompt_cancel_button), SettingsMainFragmentShowLogoutPromptCancelClosure)
        // Building is done on the calling thread, but show is posted through the activity's
        // runOnUiThread.
        GSettings.activity.runOnUiThread(SettingsMainFragmentShowLogoutPromptShowClosure(builder))
    }
}
