/*
 * Shows a list of TimeZone values in a RecyclerView, building each row from the
 * settings_time_zone_item layout and binding it to the zone at its position. Row clicks are passed
 * on to onItemClick, and refreshDataset swaps in a new list.
 */
package com.pridador.intouch.settings.settingstimezonefragment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.inflate
import com.pridador.intouch.unitlocale.timezone.TimeZone

class SettingsTimeZoneRecyclerAdapter(private var timeZones: List<TimeZone>) : RecyclerView.Adapter<SettingsTimeZoneHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SettingsTimeZoneHolder {
        val item_view = parent.inflate(R.layout.settings_time_zone_item,false)
        val holder = SettingsTimeZoneHolder(item_view)
        // The lambda reads onItemClick when the click happens, so a callback set after holders
        // exist still gets clicks; while it is null, clicks do nothing.
        holder.onItemClick  = { onItemClick?.invoke(it) }
        return holder
    }

    var onItemClick: ((TimeZone) -> Unit)? = null

    fun refreshDataset(_timeZones: List<TimeZone>){
        timeZones = _timeZones
        // This redraws every row, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SettingsTimeZoneHolder, position: Int) {
        holder.bind(timeZones[position])
    }


    override fun getItemCount(): Int {
        return timeZones.count()
    }
}
