package com.pridador.intouch.settings.settingsemailfragment

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class SettingsEmailFragmentSetupEmailRecyclerClosure (private val fragment: SettingsEmailFragment) : (String) -> (Unit) {

	override operator fun invoke(emailAddress: String) {
		fragment.passTimeUser.localSettings.localEmailSettings.emailAddress = emailAddress
		runBlocking {
			GlobalScope.async {
				fragment.passTimeUser.localSettings.localEmailSettings.setEmail()
			}.await()
			fragment.updateFragment()
		}
	}
}
