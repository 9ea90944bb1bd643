package com.pridador.intouch.login

import kotlinx.coroutines.CoroutineScope

// Web service call to log in the user with the entered credentials
internal class LoginFragmentDoLogInClosure1x1(private val closure: LoginFragmentDoLogInClosure) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        closure.fragment.passTimeUser.get(closure.email, closure.password)
    }
}
