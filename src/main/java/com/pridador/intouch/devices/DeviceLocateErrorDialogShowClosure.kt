package com.pridador.intouch.devices

import android.support.v7.app.AlertDialog

// This Runnable shows the dialogue
internal class DeviceLocateErrorDialogShowClosure(private val builder: AlertDialog.Builder): Runnable {
    /**
     * Each run builds and shows a new dialog from the same builder.
     */
    override fun run() { builder.show() }
}
