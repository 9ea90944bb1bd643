/*
 * No-op listener set while the vehicle marker's info window is hidden.
 */
package com.pridador.intouch.gsettings

import android.view.View

internal object GSettingsUpdateInfoWindowHiddenClickClosure : View.OnClickListener {
    override fun onClick(view: View?) {
        // No action
    }
}
