/*
 * Click listener for the error dialog's button that does nothing, so clicking only closes it.
 */
package com.pridador.intouch.devices

import android.content.DialogInterface

internal object DeviceLocateErrorDialogClosure: DialogInterface.OnClickListener{
    override fun onClick(dialogInterface: DialogInterface, position: Int) {}
}
