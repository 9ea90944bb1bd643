/*
 * Binds one time zone to a check-item row. It sets the row text, checks the row when the zone's
 * short identifier equals the user's stored zone, and forwards only a change to checked through
 * onItemClick. The row's own click listener does nothing, so selection comes only from the check
 * item. bind replaces onChangeState every time, so a recycled holder always reports the zone it
 * was last bound to.
 */
package com.pridador.intouch.settings.settingstimezonefragment

import android.support.v7.widget.RecyclerView
import android.view.View

import com.pridador.intouch.R
import com.pridador.intouch.customcontrols.basecontrols.customrowcheckitem.CustomRowCheckItem
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.unitlocale.timezone.TimeZone

class SettingsTimeZoneHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener{
    /**
     * Set on every bind; no shown code reads it before then.
     */
    private lateinit var timeZone: TimeZone
    var onItemClick: ((TimeZone) -> Unit)? = null
    private var view: View = v    // Root view of the row

    init {
        v.setOnClickListener(this)
    } // Initializer

    fun bind(timeZone: TimeZone){
        this.timeZone = timeZone

        view.findViewById<CustomRowCheckItem>(R.id.settings_time_zone_item_row).itemText = timeZone.text
        // Once a selection updates GSettings.passTimeUser.TimeZone, rebinding marks the new row as
        // checked.
        view.findViewById<CustomRowCheckItem>(R.id.settings_time_zone_item_row).itemChecked = this.timeZone.shortIdentifier == GSettings.passTimeUser.TimeZone

        // Pass a checked row up to the fragment
        view.findViewById<CustomRowCheckItem>(R.id.settings_time_zone_item_row).onChangeState = { checked ->
            if(checked){
                // Unchecking a row reports nothing, so the stored zone only changes when a row
                // becomes checked.
                onItemClick?.invoke(timeZone)
            }
        } // setOnChangeState
    } // bind

    override fun onClick(v: View) {
    } // onClick
} // Class
