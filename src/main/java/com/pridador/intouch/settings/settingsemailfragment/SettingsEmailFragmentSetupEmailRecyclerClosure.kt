/*
 * Handles a tap on a listed address: makes it the current emailAddress, calls setEmail on a
 * background coroutine, and after it finishes refreshes the row and list on the UI thread.
 */
package com.pridador.intouch.settings.settingsemailfragment

import com.pridador.intouch.gsettings.GSettings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SettingsEmailFragmentSetupEmailRecyclerClosure (private val fragment: SettingsEmailFragment) : (String) -> (Unit) {

	override operator fun invoke(emailAddress: String) {
		fragment.passTimeUser.localSettings.localEmailSettings.emailAddress = emailAddress
		GlobalScope.launch {
			GlobalScope.async {
				fragment.passTimeUser.localSettings.localEmailSettings.setEmail()
			}.await()
			GSettings.activity.runOnUiThread { fragment.updateFragment() }
		}
	}
}
