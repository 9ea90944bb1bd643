package com.pridador.intouch.gsettings

import android.view.View

internal object GSettingsUpdateInfoWindowClickClosure2 : View.OnClickListener {
    override fun onClick(view: View?) {
        // No action
    }
}
