package com.pridador.intouch.settings.settingscurrentvehiclefragment

import android.view.View
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings


/* Función creada para reemplazar el fragment :) */
fun replaceSettingsCurrentVehicleFragment(container: Int): SettingsCurrentVehicleFragment {
    return replaceFragmentWithAnimation(container, SettingsCurrentVehicleFragment.newInstance()) as SettingsCurrentVehicleFragment
}

/* Función creada para cargar el fragment :) */
fun loadSettingsCurrentVehicleFragment(view: View): SettingsCurrentVehicleFragment {
    return loadFragment(view, GSettings.supportFragmentManager, SettingsCurrentVehicleFragment.newInstance(), false) as SettingsCurrentVehicleFragment
}
