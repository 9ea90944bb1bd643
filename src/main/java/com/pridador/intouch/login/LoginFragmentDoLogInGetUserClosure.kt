package com.pridador.intouch.login

import kotlinx.coroutines.CoroutineScope

// Web service call to log in the user with the entered credentials
internal class LoginFragmentDoLogInGetUserClosure(private val closure: LoginFragmentDoLogInClosure) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Passes the email and password held by the enclosing login closure.
        closure.fragment.passTimeUser.get(closure.email, closure.password)
    }
}
