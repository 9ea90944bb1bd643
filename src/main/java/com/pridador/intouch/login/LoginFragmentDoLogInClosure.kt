/*
 * Runs the login steps in order inside a coroutine scope. It waits for a get-user step, then
 * copies GSettings.passTimeUser into the fragment and stores the typed email. A PeopleID of -1
 * sends control to the invalid-user closure on the UI thread. Any other ID runs a get-all step,
 * then removes the login fragment.
 */
package com.pridador.intouch.login

import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.removeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class LoginFragmentDoLogInClosure(
        val fragment: LoginFragment,
        val email: String,
        val password: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // await suspends until this step finishes and rethrows its failure, so the global user is
        // only read afterwards.
        scope.async(block = LoginFragmentDoLogInGetUserClosure(this)).await()

        fragment.passTimeUser = GSettings.passTimeUser
        fragment.passTimeUser.localSettings.localEmailSettings.emailAddress=email
        fragment.passTimeUser.localSettings.localEmailSettings.addAddress(email)

        // no people ID assigned to this user yet
        if (fragment.passTimeUser.PeopleID==-1L) {
            // activity!! throws if the fragment is no longer attached to an activity.
            fragment.activity!!.runOnUiThread(LoginFragmentDoLogInInvalidUserClosure(this))
        } else {
            scope.async(block = LoginFragmentDoLogInGetAllClosure(this)).await()
            // The login fragment is removed only after the get-all step has completed.
            GSettings.supportFragmentManager.removeFragment(fragment.loginFragment)
        }
    }
}
