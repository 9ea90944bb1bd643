package com.pridador.intouch.customcontrols.basecontrols.customrowswitch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import com.pridador.intouch.R

/** A row with an on/off switch. */
class CustomRowSwitch(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    /**
     * Inflating with this as root attaches the layout, so view is this row itself.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.custom_row_switch, this)

    /** "ON" or "OFF"; setting it does not call onToggle. */
    var value: String = "OFF"
        set(value) {
            view.findViewById<Switch>(R.id.custom_row_switch_switch).isChecked = value == "ON"
            field = value
        }

    /** Called with the new state when the user flips the switch. */
    var onToggle: ((Boolean) -> Unit)? = null

    init {
        view.findViewById<Switch>(R.id.custom_row_switch_switch).setOnClickListener {
            // The click has already toggled the Switch, so assigning value only keeps the string
            // in step; the setter's re-check changes nothing.
            value = if ((it as Switch).isChecked) "ON" else "OFF"
            onToggle?.invoke(it.isChecked)
        }
    }
}
