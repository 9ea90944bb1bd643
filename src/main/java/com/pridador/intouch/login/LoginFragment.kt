/*
 * Drives the login screen: it shows the login container, inflates the layout and wires up the
 * email and password fields, the login button and the forgot-password link. Validation callbacks
 * call checkButtonEnable, which enables the button only when the email field has no error and the
 * password is not blank. A button tap or the keyboard done action calls doLogIn, which disables
 * the button, reads both fields and launches a coroutine with LoginFragmentDoLogInClosure. If that
 * coroutine throws, a network error is shown and the button state is rechecked on the UI thread.
 * The forgot-password link checks the email in a coroutine, calls forgotPassword and toasts the
 * result on the UI thread.
 */
package com.pridador.intouch.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.hideKeyboard
import com.pridador.intouch.gsettings.hideSplashAnimator
import com.pridador.intouch.gsettings.isValidEmailNoEmpty
import com.pridador.intouch.gsettings.isValidPassword
import com.pridador.intouch.gsettings.validate
import com.pridador.intouch.network.forgotPassword
import com.pridador.intouch.network.showNetworkError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// Login screen fragment
class LoginFragment : BaseFragment() {

    val loginFragment: LoginFragment = this

    companion object {
        /**
         * Returns a new fragment with an empty argument bundle, so no arguments are passed in.
         */
        fun newInstance(): LoginFragment {
            val bundle = Bundle()
            val f = LoginFragment()
            f.setArguments(bundle)
            return f
        }
    }

    init {
        // Set at construction because onCreateView inflates this id with !!, so it must not be
        // null by then.
        layoutResourceId = R.layout.fragment_login
    }
    // Inflate the view for this fragment
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreate(savedInstanceState)
        hideSplashAnimator()
        // The host activity's login container is made visible so this screen shows once the splash
        // is hidden.
        val frame = GSettings.activity.findViewById<FrameLayout>(R.id.main_login_fragment_container)
        frame.visibility = View.VISIBLE
        // attachToRoot is false because the fragment system attaches the returned view;
        // fragment_view is kept for the lookups in the other methods.
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        // Must run after fragment_view is assigned, since every lookup in bindListeners
        // dereferences it with !!.
        bindListeners();
        return fragment_view
    }
    fun bindListeners() {
        fragment_view!!.findViewById<EditText>(R.id.login_password).setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                // log in by pressing the done key in password edit text
                val button = view!!.findViewById<Button>(R.id.login_login_button)
                // Done logs in only while the button is enabled, so the keyboard path obeys the
                // same validation as a tap.
                if(button.isEnabled) {
                    doLogIn()
                }
            }
            // Returning false leaves the action unconsumed, so the default IME handling still
            // runs.
            false
        }
        // bind validate function to email and password edit text
        fragment_view!!.findViewById<EditText>(R.id.login_email_address).validate(String::isValidEmailNoEmpty, "Valid email address required") { checkButtonEnable() }
        fragment_view!!.findViewById<EditText>(R.id.login_password).validate(String::isValidPassword, "Password required") { checkButtonEnable() }

        fragment_view!!.findViewById<Button>(R.id.login_login_button).setOnClickListener {
            val button = fragment_view!!.findViewById<Button>(R.id.login_login_button)
            // Disabled at once so a second tap cannot start another login; doLogIn disables it
            // again for the keyboard path.
            button.isEnabled = false
            doLogIn()
        }
        // forgot password click listener
        fragment_view!!.findViewById<TextView>(R.id.tvForgotPassword).setOnClickListener {
            GlobalScope.async {
                // Default message, kept when the entered email fails the check.
                var msg = "Must Have Valid Email Address!"
                val emailStr = fragment_view!!.findViewById<EditText>(R.id.login_email_address).text.toString()
                // must have correct email
                if (emailStr.isValidEmailNoEmpty()) {
                    val passwords = forgotPassword(fragment_view!!.findViewById<EditText>(R.id.login_email_address).text.toString())
                    // After the service call the message becomes the invalid-email string, and it
                    // changes to sent-email only if the first result has ValidLogin true; an empty
                    // list keeps the invalid message.
                    msg = resources.getString(R.string.invalid_email)
                    if (passwords.isNotEmpty()) {

                        if (passwords[0].ValidLogin == true) {
                            msg = resources.getString(R.string.sent_email)
                        }

                    }
                }
                // error or successful message
                activity!!.runOnUiThread {

                    // This goes through runOnUiThread because the surrounding block runs in a
                    // background coroutine.
                    Toast.makeText(
                        GSettings.context,
                        msg,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
    // log-in user
    fun doLogIn() {
        hideKeyboard(fragment_view!!)
        val button = fragment_view!!.findViewById<Button>(R.id.login_login_button)

        button.isEnabled = false
        val loginName = fragment_view!!.findViewById<EditText>(R.id.login_email_address).text.toString()
        val password = fragment_view!!.findViewById<EditText>(R.id.login_password).text.toString()
        // a login that fails says so and lets the user try again
        val onFailure = CoroutineExceptionHandler { _, _ -> showNetworkError(); GSettings.activity.runOnUiThread { checkButtonEnable() } }
        // The credentials are read here on the UI thread and handed to the closure that runs as
        // the coroutine body; anything it throws goes to onFailure.
        GlobalScope.launch(onFailure, block = LoginFragmentDoLogInClosure(this, loginName, password))
    }
    // enable the login button only when the email is valid and a password is entered
    fun checkButtonEnable() {
        // A null error means the email passed validation. The password only has to be non-blank,
        // so a valid email with a password of only spaces leaves the button disabled.
        if ((fragment_view!!.findViewById<EditText>(R.id.login_email_address).error == null
                    ) && (!fragment_view!!.findViewById<EditText>(R.id.login_password).text.isBlank()
                    )
        ) {
            val button = fragment_view!!.findViewById<Button>(R.id.login_login_button)
            button.isEnabled = true
        } else {
            val button = fragment_view!!.findViewById<Button>(R.id.login_login_button)
            button.isEnabled = false

        }
    }

}
