/*
 * Shows the vehicles in passTimeUser in a RecyclerView and, when one is tapped, makes it the
 * current vehicle, loads its data in a background coroutine and then returns to the main settings
 * screen. onCreateView inflates the layout, gives the adapter a copy of the vehicle list and sends
 * taps to selectVehicle. selectVehicle runs its loads one after another and only then reloads the
 * main settings fragment on the UI thread. The two top-level helpers create a fresh instance and
 * either replace the container with it or load it.
 */
package com.pridador.intouch.settings.settingscurrentvehiclefragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.settings.settingsmainfragment.reloadSettingsMainFragment
import com.pridador.intouch.vehicles.Vehicle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/** Lists the account's vehicles; the tapped one becomes the current vehicle. */
class SettingsCurrentVehicleFragment : BaseFragment() {
    init {
        // Set in init so onCreateView can read it; the !! there throws if it is still null.
        layoutResourceId = R.layout.fragment_settings_current_vehicle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        // Throws a NullPointerException if GSettings.settingsFragment has not been set.
        GSettings.settingsFragment!!.setBackToMain()
        fragment_view!!.findViewById<RecyclerView>(R.id.settings_current_vehicle_recyclerview).apply {
            layoutManager = LinearLayoutManager(GSettings.context)
            // toList copies the list, so the rows show the vehicles as they were when this view
            // was created.
            adapter = SettingsCurrentVehicleRecyclerAdapter(passTimeUser.vehicles.list.toList()).apply {
                // GlobalScope.async runs selectVehicle off the main thread, outside this
                // fragment's lifecycle, and its result is never awaited.
                onItemClick = { vehicle -> GlobalScope.async { selectVehicle(vehicle) } }
            }
        }
        return fragment_view
    }

    /** Makes the vehicle current (kept across starts), loads its device, position and settings, then shows Settings. */
    suspend fun selectVehicle(vehicle: Vehicle) {
        passTimeUser.currentVehicle = vehicle
        // The serial number is stored before the loads below run.
        passTimeUser.localSettings.localVehicleSettings.serialNumber = vehicle.serialnumber
        vehicle.getAll()
        passTimeUser.localSettings.localEmailSettings.getEmail()
        passTimeUser.localSettings.localGeneralSettings.getGeneralSettings()
        // Called only after every load above has returned; the fragment change is posted to the UI
        // thread because this code runs in a background coroutine.
        GSettings.activity.runOnUiThread { reloadSettingsMainFragment(R.id.settings_main_container) }
    }

    companion object {
        fun newInstance() = SettingsCurrentVehicleFragment()
    }
}


/* Función creada para reemplazar el fragment :) */
fun replaceSettingsCurrentVehicleFragment(container: Int): SettingsCurrentVehicleFragment {
    // The cast throws if the helper returns some other fragment type.
    return replaceFragmentWithAnimation(container, SettingsCurrentVehicleFragment.newInstance()) as SettingsCurrentVehicleFragment
}

/* Función creada para cargar el fragment :) */
fun loadSettingsCurrentVehicleFragment(view: View): SettingsCurrentVehicleFragment {
    return loadFragment(view, GSettings.supportFragmentManager, SettingsCurrentVehicleFragment.newInstance(), false) as SettingsCurrentVehicleFragment
}
