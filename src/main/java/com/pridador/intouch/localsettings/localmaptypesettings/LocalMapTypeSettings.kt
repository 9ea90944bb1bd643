/*
 * Stores two integer map-type choices in the shared GSettings.prefs store, one for the base map
 * and one for the boundary map, and turns either choice into a GoogleMap map-type constant. Both
 * properties read or write prefs on every access, so this class caches nothing.
 */
package com.pridador.intouch.localsettings.localmaptypesettings

import com.google.android.gms.maps.GoogleMap
import com.pridador.intouch.gsettings.GSettings

class LocalMapTypeSettings {

    private var BASE_MAP_PREFERENCE_KEY: String = "BaseMapPref"
    private var BOUNDARY_MAP_PREFERENCE_KEY: String = "BoundaryMapPref"

    // BASE MAP TYPE SETTINGS

    var baseMapType: Int
        get() = GSettings.prefs.getInt(BASE_MAP_PREFERENCE_KEY, 0)
        set(value) {
            GSettings.prefs.putInt(BASE_MAP_PREFERENCE_KEY, value)
        }

    // BOUNDARY MAP TYPE SETTINGS

    var boundaryMapType: Int
        get() = GSettings.prefs.getInt(BOUNDARY_MAP_PREFERENCE_KEY, 0)
        set(value) {
            GSettings.prefs.putInt(BOUNDARY_MAP_PREFERENCE_KEY, value)
        }


    /**
     * With no argument, the boundary choice is used. A stored 1 gives MAP_TYPE_HYBRID, while 0, a
     * key never written (read as 0) or any other value gives MAP_TYPE_NORMAL.
     */
    fun returnGoogleMapType(isBoundaryMap: Boolean = true): Int {
        when(isBoundaryMap) {
            true -> {
                when (boundaryMapType) {
                    0 -> { return GoogleMap.MAP_TYPE_NORMAL }
                    1 -> { return GoogleMap.MAP_TYPE_HYBRID }
                    else -> { return GoogleMap.MAP_TYPE_NORMAL }
                }
            }
            else -> {
                return when (baseMapType) {
                    0 -> { GoogleMap.MAP_TYPE_NORMAL }
                    1 -> { GoogleMap.MAP_TYPE_HYBRID }
                    else -> { GoogleMap.MAP_TYPE_NORMAL }
                }
            }
        }
    }

}
