/*
 * Hides the soft keyboard from a view as soon as that view loses focus.
 */
package com.pridador.intouch.gsettings

import android.view.View

class OnFocusLostListener: View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            hideKeyboard(v)
        }
    }
}
