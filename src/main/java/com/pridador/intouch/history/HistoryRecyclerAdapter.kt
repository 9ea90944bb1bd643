/*
 * Adapter over a fixed Location array: each created HistoryHolder forwards its taps to this
 * adapter's onItemClick, and each bind hands the holder the location at that position.
 */
package com.pridador.intouch.history

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.pridador.intouch.R
import com.pridador.intouch.gsettings.inflate
import com.pridador.intouch.locations.Location

class HistoryRecyclerAdapter(private val history: Array<Location>) : RecyclerView.Adapter<HistoryHolder>(){
    var onItemClick: ((location: Location) -> Unit)? = null

    /**
     * The holder's lambda reads onItemClick when tapped, so it may be set after holders exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): HistoryHolder {
        return parent.inflate(R.layout.locationhistory_item, false).let {
            HistoryHolder(it).apply {
                onItemClick = { location ->
                    this@HistoryRecyclerAdapter.onItemClick?.invoke(location)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        holder.bind(history[position])
    }

    override fun getItemCount(): Int { return history.size }

}
