/*
 * Keeps one shared BottomNavigationFragment, which assignFragment stores.
 */
package com.pridador.intouch.bottomnavigation

object BottomNavigation {
    lateinit var fragment : BottomNavigationFragment;
    /**
     * Stays false until assignFragment runs; reading fragment before then throws
     * UninitializedPropertyAccessException.
     */
    var fragmentAssigned:Boolean = false;

    fun assignFragment(_fragment : BottomNavigationFragment)
    {
        fragment = _fragment;
        fragmentAssigned = true;
    }
}
