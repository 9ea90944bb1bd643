/*
 * Runnable that shows the invalid-user message from the fragment's resources as a long toast, then
 * lets the user retry.
 */
package com.pridador.intouch.login

import android.widget.Toast
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings

// shows the invalid user message
internal class LoginFragmentDoLogInInvalidUserClosure(private val closure: LoginFragmentDoLogInClosure) : Runnable {

    override fun run() {
        Toast.makeText(
            GSettings.context,
            closure.fragment.resources.getString(R.string.login_invalid_user),
            Toast.LENGTH_LONG
        ).show()
        // Rechecks the fields because doLogIn disabled the button before the attempt.
        closure.fragment.checkButtonEnable()
    }
}
