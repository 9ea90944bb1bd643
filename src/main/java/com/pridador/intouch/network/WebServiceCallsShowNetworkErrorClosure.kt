/*
 * Singleton dialog button listener that ignores both the dialog and the clicked button index.
 */
package com.pridador.intouch.network

import android.content.DialogInterface

internal object WebServiceCallsShowNetworkErrorClosure : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No action on click
    }
}
