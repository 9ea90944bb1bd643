/*
 * Tracks two vehicle counts, expired and about to expire, and keeps totalExpires equal to their
 * sum. Setting either count pushes the new sum through totalExpires to the bottom navigation
 * fragment's settingsNotifications, if that fragment exists. The two string methods turn each
 * count into localized text.
 */
package com.pridador.intouch.expire

import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings

object Expire {

    var expiredCount = 0
        set(value) {
            // Combines the other count with the incoming value because this field has not been
            // updated yet; e.g. expireCount 2 and expiredCount set to 3 give 5.
            totalExpires = expireCount + value

            field = value
        }

    var totalExpires = 0
        set(value) {

            GSettings.bottomNavigationFragment?.settingsNotifications = value

            field = value
        }

    var expireCount = 0
        set(value) {
            totalExpires = expiredCount + value

            field = value
        }

    fun returnExpiredString(): String
    {
        // Any count other than 1, including 0, gets the plural text prefixed by the number, e.g.
        // "0 " plus the plural string.
        if(expiredCount == 1)
        {
            return GSettings.context.resources.getString(R.string.settings_single_vehicle_expired)
        }
        else
        {
            return expiredCount.toString() + " " + GSettings.context.resources.getString(R.string.settings_multiple_vehicles_expired)
        }
    }

    fun returnExpireString(): String
    {
        if(expireCount == 1)
        {
            return GSettings.context.resources.getString(R.string.settings_single_vehicle_expire)
        }
        else
        {
            return expireCount.toString() + " " + GSettings.context.resources.getString(R.string.settings_multiple_vehicles_expire)
        }
    }



}
