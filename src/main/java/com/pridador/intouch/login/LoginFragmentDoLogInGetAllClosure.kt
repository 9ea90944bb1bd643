/*
 * Coroutine body that calls getAll on the fragment's passTimeUser, reached through the shared
 * login closure.
 */
package com.pridador.intouch.login

import kotlinx.coroutines.CoroutineScope

// get all users in our db
internal class LoginFragmentDoLogInGetAllClosure(private val closure: LoginFragmentDoLogInClosure) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        closure.fragment.passTimeUser.getAll()
    }
}
