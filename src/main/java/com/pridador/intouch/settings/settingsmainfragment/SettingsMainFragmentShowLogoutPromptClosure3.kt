package com.pridador.intouch.settings.settingsmainfragment

import android.support.v7.app.AlertDialog

internal class SettingsMainFragmentShowLogoutPromptClosure3(
    private val logoutPromptBuilder: AlertDialog.Builder
) : Runnable {
    override fun run() {
        logoutPromptBuilder
            .show()
    }
}
