/*
 * Makes setting one user's time zone callable as a suspend function that takes a CoroutineScope.
 */
package com.pridador.intouch.passtimeuser

import kotlinx.coroutines.CoroutineScope

/**
 * Each instance is bound to the single user given at construction.
 */
internal class PassTimeUserGetClosure(private val user: PassTimeUser) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Apply the user's time zone
        user.setTimeZone()
    }
}
