/*
 * Row holder for one history location: bind writes the localized creation date, the address and
 * the buildVoltString text into the row. A tap on the whole row forwards the bound location to
 * onItemClick.
 */
package com.pridador.intouch.history

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.pridador.intouch.R
import com.pridador.intouch.gsettings.appLocale
import com.pridador.intouch.locations.Location
import com.pridador.intouch.mapmarker.buildVoltString

class HistoryHolder(v: View) : View.OnClickListener, RecyclerView.ViewHolder(v) {
    private var view = v
    /**
     * Set by bind; a tap before any bind throws because it is still uninitialized.
     */
    private lateinit var location: Location
    var onItemClick: ((location: Location) -> Unit)? = null

    init {
        v.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        onItemClick?.invoke(location)
    }

    fun bind (location: Location) {
        this.location = location
        view.findViewById<TextView>(R.id.location_history_header_textview).apply {
            text = appLocale.returnLocalString(location.createddate)
        }
        view.findViewById<TextView>(R.id.location_history_address_textview).apply {
            text = location.address
        }
        view.findViewById<TextView>(R.id.location_history_heading_textview).apply {
            text = buildVoltString(location)
        }
    }
}
