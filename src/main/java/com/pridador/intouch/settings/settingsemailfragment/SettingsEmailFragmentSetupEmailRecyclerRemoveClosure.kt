/*
 * Asks for confirmation before removing a listed address. Only the positive button acts: it
 * deletes the address at once and calls setEmail on a background coroutine. After that completes,
 * it refreshes the adapter on the UI thread, while the negative button just closes the dialog.
 */
package com.pridador.intouch.settings.settingsemailfragment

import android.support.v7.app.AlertDialog
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SettingsEmailFragmentSetupEmailRecyclerRemoveClosure (private val fragment: SettingsEmailFragment) : (String) -> (Unit) {
	override operator fun invoke(emailAddress: String) {
		val builder = AlertDialog.Builder(GSettings.activity)
		builder.setTitle(GSettings.activity.getString(R.string.settings_email_delete_title))
		builder.setMessage(GSettings.activity.getString(R.string.settings_email_delete_body))
		builder.setPositiveButton(
			GSettings.activity.getString(R.string.settings_email_delete_yes)
		) { _, _ ->
			fragment.passTimeUser.localSettings.localEmailSettings.deleteAddress(emailAddress)
			GlobalScope.launch {
				GlobalScope.async {
					fragment.passTimeUser.localSettings.localEmailSettings.setEmail()
				}.await()
				// Unlike the tap handler, only the list is refreshed here, not the current-address
				// row.
				GSettings.activity.runOnUiThread {
					fragment.emailAdapter.refreshDataset(fragment.passTimeUser.localSettings.localEmailSettings.emailAddresses)
				}
			}
		}
		builder.setNegativeButton(
			GSettings.activity.getString(R.string.settings_email_delete_no)
		) { _, _ -> }
		builder.show()
	}
}
