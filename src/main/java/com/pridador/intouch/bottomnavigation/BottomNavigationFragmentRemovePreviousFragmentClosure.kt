/*
 * Removes the currently visible fragment as a suspend function taking a CoroutineScope, so it can
 * be passed as a coroutine body.
 */
package com.pridador.intouch.bottomnavigation

import com.pridador.intouch.basefragment.BaseFragment

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

internal class BottomNavigationFragmentRemovePreviousFragmentClosure(
    private val visibleFragment: AtomicReference<BaseFragment?>
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // Nothing to remove when no fragment is currently visible
        val fragment = visibleFragment.get() ?: return null
        // The reference is read only once, so a later change to it does not alter which fragment
        // is removed; remove()'s result is returned.
        return fragment.remove()
    }
}
