package com.pridador.intouch.gsettings

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentManager

import com.google.android.gms.maps.GoogleMap
import com.pridador.intouch.bottomnavigation.BottomNavigationFragment
import com.pridador.intouch.intouchpreferences.InTouchPreferences
import com.pridador.intouch.locationhistory.LocationHistoryFragment
import com.pridador.intouch.map.MapFragment
import com.pridador.intouch.passtimeuser.PassTimeUser
import com.pridador.intouch.settings.SettingsFragment

object GSettings {
    lateinit var context: Context
    lateinit var activity: Activity
    lateinit var supportFragmentManager: FragmentManager
    lateinit var googleMap: GoogleMap
    lateinit var passTimeUser: PassTimeUser
    var prefs = InTouchPreferences()
    var infoWindowWidth = 0
    var infoWindowHeight = 0
    var mapFragment: MapFragment? = null
    var settingsFragment: SettingsFragment? = null
    var bottomNavigationFragment: BottomNavigationFragment? = null
    var historyFragment: LocationHistoryFragment? = null
}
