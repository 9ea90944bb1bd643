/*
 * Adapts a list of email addresses to removable rows. Each holder passes clicks and remove taps up
 * to the adapter's two callbacks, which are read when the event happens. refreshDataset swaps the
 * list so the rows reflect a removal or an addition.
 */
package com.pridador.intouch.settings.settingsemailfragment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.inflate

class SettingsAdditionalEmailAddressRecyclerAdapter(private var emailAddresses: List<String>) : RecyclerView.Adapter<SettingsAdditionEmailAddressHolder>() {

    var onItemClick: ((emailAddress: String) -> Unit)? = null
    var onItemRemove: ((emailAddress: String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SettingsAdditionEmailAddressHolder {
        val inflatedView = parent.inflate(R.layout.settings_email_addition_email_item, false)
        val settingsAdditionEmailAddressHolder = SettingsAdditionEmailAddressHolder(inflatedView)
        // Forwarding lambdas let onItemClick and onItemRemove be set or changed after holders have
        // been created.
        settingsAdditionEmailAddressHolder.onItemClick = {
            onItemClick?.invoke(it)
        }
        settingsAdditionEmailAddressHolder.onItemRemove = {
            onItemRemove?.invoke(it)
        }
        return settingsAdditionEmailAddressHolder
    }

    /**
     * The adapter only shows addresses; callers must build the new list and pass it in after a
     * removal.
     */
    fun refreshDataset(_emailAddresses: List<String>) {
        emailAddresses = _emailAddresses
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SettingsAdditionEmailAddressHolder, position: Int) {
        // Every bind re-wires the remove icon for the address at this position.
        holder.bind(emailAddresses[position])
    }

    override fun getItemCount(): Int = emailAddresses.size

}
