/*
 * Wraps an AlertDialog.Builder in a Runnable, so that running it creates and shows the dialog from
 * that builder.
 */
package com.pridador.intouch.settings.settingsmainfragment

import android.support.v7.app.AlertDialog

internal class SettingsMainFragmentShowLogoutPromptShowClosure(
    private val logoutPromptBuilder: AlertDialog.Builder
) : Runnable {
    override fun run() {
        logoutPromptBuilder
            .show()
    }
}
