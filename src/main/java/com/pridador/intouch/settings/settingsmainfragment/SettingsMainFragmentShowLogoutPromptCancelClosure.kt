/*
 * A dialog click listener with an empty body, so a click has no effect beyond the dialog's own
 * button handling.
 */
package com.pridador.intouch.settings.settingsmainfragment

import android.content.DialogInterface

internal object SettingsMainFragmentShowLogoutPromptCancelClosure : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
    }
}
