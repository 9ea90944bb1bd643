/*
 * Builds the editor for the trip-alert text number. It prefills the field from the current
 * vehicle's trip SMS, falling back to the default text number when that is blank. When the edit
 * control's button is pressed, its text is forwarded to onButtonClick.
 */
package com.pridador.intouch.settings.settingstripalertfragment.settingstripalerttextfragment

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.complexcontrols.customtextedit.CustomTextEdit

class SettingsTripAlertTextFragment : BaseFragment() {
	init {
		layoutResourceId = R.layout.fragment_settings_trip_alert_text_edit
	}

	override fun onAttach(context: Context?) {
		super.onAttach(context)
	}

	/**
	 * Called with the entered text on each button press; a null value means presses are ignored.
	 */
	var onButtonClick : ((String) -> Unit)? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		fragment_view = (inflater.inflate(layoutResourceId!!, container, false))

		var temptext = passTimeUser.currentVehicle.alertSettings.tripAlertSetting.tripSMS
		// Whitespace-only SMS values count as blank too, so they are replaced by the default
		// number.
		if (temptext.isBlank()) temptext = passTimeUser.localSettings.localGeneralSettings.defaultTextNumber

		fragment_view!!.findViewById<CustomTextEdit>(R.id.settings_trip_alert_text_edit_customtextedit).run {
			value = temptext
			// The phone input class is set unconditionally; unlike the e-mail editor, this one has
			// no validity branch.
			typeClass = InputType.TYPE_CLASS_PHONE
		}

		// The callback is looked up at press time, so assigning onButtonClick after view creation
		// still works.
		fragment_view!!.findViewById<CustomTextEdit>(R.id.settings_trip_alert_text_edit_customtextedit).onButtonClick = { text -> onButtonClick?.invoke(text) }

		return fragment_view
	}

	companion object {
		fun newInstance() : SettingsTripAlertTextFragment {
			val args = Bundle().apply {
			}
			return SettingsTripAlertTextFragment().apply { arguments = args }
		}
	}
}
