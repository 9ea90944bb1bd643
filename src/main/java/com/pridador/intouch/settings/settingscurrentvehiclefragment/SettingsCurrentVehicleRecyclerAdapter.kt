/*
 * Adapts a list of vehicles to rows for the RecyclerView. Each new holder passes its click up to
 * the adapter's onItemClick. refreshDataset swaps the list and redraws the rows.
 */
package com.pridador.intouch.settings.settingscurrentvehiclefragment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.inflate
import com.pridador.intouch.vehicles.Vehicle

class SettingsCurrentVehicleRecyclerAdapter(private var vehicles: List<Vehicle>) : RecyclerView.Adapter<SettingsCurrentVehicleHolder>() {

    var onItemClick: ((vehicle: Vehicle) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SettingsCurrentVehicleHolder {
        val inflatedView = parent.inflate(R.layout.settings_current_vehicle_item, false)
        val settingsCurrentVehicleHolder = SettingsCurrentVehicleHolder(inflatedView)
        // The lambda reads onItemClick only when a row is tapped, so setting the callback after
        // holders exist still works.
        settingsCurrentVehicleHolder.onItemClick = { vehicle ->
            onItemClick?.invoke(vehicle)
        }
        return settingsCurrentVehicleHolder
    }

    /**
     * No diffing is done: every row is rebound, even when only one entry changed.
     */
    fun refreshDataset(_vehicles: List<Vehicle>) {
        vehicles = _vehicles
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SettingsCurrentVehicleHolder, position: Int) {
        // position is within 0 until getItemCount, which comes from the same list.
        holder.bind(vehicles[position])
    }

    override fun getItemCount(): Int = vehicles.size

}
