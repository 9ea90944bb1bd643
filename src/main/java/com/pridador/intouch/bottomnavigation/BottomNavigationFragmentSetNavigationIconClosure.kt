/*
 * Runnable that sets the bottom navigation icon from a fragment's tag: root and map fragments
 * select icon 0, history selects 1, settings selects 2.
 */
package com.pridador.intouch.bottomnavigation

import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.gsettings.GSettings

internal class BottomNavigationFragmentSetNavigationIconClosure internal constructor(
    private val fragment: BaseFragment
) : Runnable {
    override fun run() {
        // Untagged fragments and unrecognised tags leave the icon unchanged.
        when (fragment.tag ?: return) {
            "root_fragment", "map_fragment" -> {
                // Requires loadBottomNavigationFragment to have set
                // GSettings.bottomNavigationFragment first; otherwise !! throws
                // NullPointerException.
                GSettings.bottomNavigationFragment!!.setIcon(0)
            }
            "history_fragment" -> {
                GSettings.bottomNavigationFragment!!.setIcon(1)
            }
            "settings_fragment" -> {
                GSettings.bottomNavigationFragment!!.setIcon(2)
            }
            else -> return
        }//end when
    }
}
