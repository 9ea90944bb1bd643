/*
 * Builds the editor for the trip-alert e-mail address. It prefills the field from the current
 * vehicle's trip e-mail, or from the locally stored e-mail when that is blank. It then decides
 * whether the field must hold a valid address. When the edit control's button is pressed, its text
 * is relayed to onButtonClick.
 */
package com.pridador.intouch.settings.settingstripalertfragment.settingstripalertemailfragment

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.complexcontrols.customtextedit.CustomTextEdit

class SettingsTripAlertEmailFragment : BaseFragment() {
	init {
		layoutResourceId = R.layout.fragment_settings_trip_alert_email_edit
	}

	override fun onAttach(context: Context?) {
		super.onAttach(context)
	}

	/**
	 * Receives the control's text on each button press; if left null, presses do nothing.
	 */
	var onButtonClick : ((String) -> Unit)? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		fragment_view = (inflater.inflate(layoutResourceId!!, container, false))

		var tempemail = passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripemail
		// isBlank also treats whitespace-only text as missing, so "  " falls back to the local
		// address.
		if (tempemail.isBlank()) tempemail = passTimeUser.localSettings.localEmailSettings.emailAddress

		fragment_view!!.findViewById<CustomTextEdit>(R.id.settings_trip_alert_email_edit_customtextedit).run {
			value = tempemail
			// A valid e-mail is only demanded when neither trip events nor a text number are set
			if (passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripEvent
				|| !passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripSMS.isBlank())
				typeClass = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
			else
				requiresValidEmail()
		}

		// The lambda reads onButtonClick when the button is pressed, not when the view is created,
		// so a callback assigned after onCreateView still fires.
		fragment_view!!.findViewById<CustomTextEdit>(R.id.settings_trip_alert_email_edit_customtextedit).onButtonClick = { text -> onButtonClick?.invoke(text) }

		return fragment_view
	}

	companion object {
		fun newInstance() : SettingsTripAlertEmailFragment {
			val args = Bundle().apply {
			}
			return SettingsTripAlertEmailFragment().apply { arguments = args }
		}
	}
}
