package com.pridador.intouch.localsettings.localmaptypesettings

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


    fun returnGoogleMapType(isBoundaryMap: Boolean = true): Int {
        when(isBoundaryMap) {
            true -> {
                when (boundaryMapType) {
                    0 -> { return 1 }
                    1 -> { return 4 }
                    else -> { return 1 }
                }
            }
            else -> {
                return when (baseMapType) {
                    0 -> { 1 }
                    1 -> { 4 }
                    else -> { 1 }
                }
            }
        }
    }

}
