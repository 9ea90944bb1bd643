/*
 * Click listener that opens external directions to the current vehicle.
 */
package com.pridador.intouch.gsettings

import android.view.View

internal object GSettingsUpdateInfoWindowClickClosure : View.OnClickListener {
    override fun onClick(view: View?) {
        showGoogleDirections()
    }
}
