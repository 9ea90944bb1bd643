/*
 * Holds one vehicle row. bind stores the vehicle and fills in its name, VIN and serial number. A
 * tap anywhere on the row passes the stored vehicle to onItemClick.
 */
package com.pridador.intouch.settings.settingscurrentvehiclefragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pridador.intouch.R
import com.pridador.intouch.vehicles.Vehicle

class SettingsCurrentVehicleHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

    private var view: View = v

    /**
     * onClick before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var vehicle : Vehicle

    var onItemClick: ((vehicle: Vehicle) -> Unit)? = null

    init {
        // The listener is set once per holder, but it always reports whichever vehicle was bound
        // last.
        v.setOnClickListener(this)
    }

    fun bind(vehicle: Vehicle) {
        this.vehicle = vehicle

        val deviceItemName = view.findViewById<TextView>(R.id.settings_current_vehicle_item_name)
        deviceItemName.text = vehicle.vehicleName

        val deviceItemVin = view.findViewById<TextView>(R.id.settings_current_vehicle_item_vin)
        deviceItemVin.text = vehicle.VIN

        val deviceItemSerial = view.findViewById<TextView>(R.id.settings_current_vehicle_item_serial)
        deviceItemSerial.text = vehicle.serialnumber.toString()
    }

    override fun onClick(v: View) {
        onItemClick?.invoke(vehicle)
    }
}
