/*
 * Loads a new HistoryFragment via loadFragment under the LASTTAG tag; the cast throws if the
 * returned fragment is another type.
 */
@file:JvmName("HistoryFragmentKt")

package com.pridador.intouch.history

import android.view.View

import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.LASTTAG

fun loadHistoryFragment (view: View): HistoryFragment {
    return loadFragment(view, GSettings.supportFragmentManager, HistoryFragment.newInstance(), false, LASTTAG, true) as HistoryFragment
}
