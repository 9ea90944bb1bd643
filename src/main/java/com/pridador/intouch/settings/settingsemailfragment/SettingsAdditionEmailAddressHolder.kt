/*
 * Holds one extra email row. bind shows the address and wires the remove icon to onItemRemove. A
 * tap on the row itself passes the address to onItemClick.
 */
package com.pridador.intouch.settings.settingsemailfragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pridador.intouch.R

class SettingsAdditionEmailAddressHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

    private var view: View = v

    /**
     * onClick before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var emailAddress : String

    var onItemClick: ((emailAddress: String) -> Unit)? = null
    var onItemRemove: ((emailAddress: String) -> Unit)? = null

    init {
        v.setOnClickListener(this)
    }

    fun bind(emailAddress: String) {

        this.emailAddress = emailAddress

        val settingsAdditionalEmailAddressTextView : TextView = view.findViewById(R.id.settings_email_additional_email_address)
        settingsAdditionalEmailAddressTextView.text = emailAddress

        val imageView = view.findViewById<ImageView>(R.id.settings_email_remove)
        // The listener is set again on each bind and captures the address passed in, so a reused
        // holder removes its current entry and not an old one.
        imageView.setOnClickListener {
            onItemRemove?.invoke(emailAddress)
        }
    }

    override fun onClick(v: View) {
        onItemClick?.invoke(emailAddress)
    }
}
