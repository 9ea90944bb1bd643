/*
 * Refreshes the main settings screen from the user's stored data. It runs as a suspend function
 * with a coroutine scope. It logs the cloud storage state, then posts every view change to the UI
 * thread, because views may only be touched there. Row values, titles and visibilities come from
 * passTimeUser and its expiry counts, and the back button is hidden last.
 */
package com.pridador.intouch.settings.settingsmainfragment

import android.view.View
import android.widget.TextView
import com.pridador.intouch.R
import com.pridador.intouch.customcontrols.basecontrols.customrowitem.CustomRowItem
import com.pridador.intouch.customcontrols.basecontrols.customrowsimple.CustomRowItemSimple
import com.pridador.intouch.expire.Expire
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.doLog
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the fragment whose view and user data are read on each invocation. fragment_view must be
 * non-null when the UI block runs, or the !! lookups throw.
 */
internal class SettingsMainFragmentUpdateFragmentClosure(
    private val fragment: SettingsMainFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        doLog("settingsmain", fragment.passTimeUser.cloudObject.storage.toString())
        GSettings.activity.runOnUiThread {
            fragment.fragment_view!!.findViewById<CustomRowItem>(R.id.settings_email_address_row).value = (
                fragment.passTimeUser.localSettings.localEmailSettings.emailAddress
            )
            fragment.fragment_view!!.findViewById<CustomRowItem>(R.id.settings_text_number_row).value = (
                fragment.passTimeUser.localSettings.localGeneralSettings.defaultTextNumber
            )
            fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_vehicle_row).title = (
                fragment.passTimeUser.currentVehicle.vehicleName
            )
            // The header text joins the localized label with the total in parentheses; for
            // example, a total of 3 gives the label followed by " (3)".
            fragment.fragment_view!!.findViewById<TextView>(R.id.settings_expirations_information_title).text =
                fragment.resources.getString(R.string.settings_expirations_information) + " (" + fragment.passTimeUser.vehicles.expire.totalExpires + ")"

            // The expire row is shown with its summary only when expireCount is above 0. Otherwise
            // it is set to GONE, so it takes no space in the layout.
            if (fragment.passTimeUser.vehicles.expire.expireCount > 0) {
                fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expire_row).visibility =
                    View.VISIBLE
                fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expire_row).title = (
                    Expire.returnExpireString()
                )
            } else {
                fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expire_row).visibility =
                    View.GONE
            }
            // The expired row follows the same rule on expiredCount: a count of 0 hides it, and a
            // count of 2 shows it with the expired summary.
            if (fragment.passTimeUser.vehicles.expire.expiredCount > 0) {
                fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expired_row).visibility =
                    View.VISIBLE
                fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expired_row).title = (
                    Expire.returnExpiredString()
                )
            } else {
                fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expired_row).visibility =
                    View.GONE
            }
            if (fragment.passTimeUser.vehicles.expire.expireCount > 0) {
                fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expire_row).visibility =
                    View.VISIBLE
                fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expire_row).title = (
                    Expire.returnExpireString()
                )
            } else {
                fragment.fragment_view!!.findViewById<CustomRowItemSimple>(R.id.settings_expire_row).visibility =
                    View.GONE
            }
            // The header stays visible while either count is positive. When both counts are 0, the
            // header collapses along with both rows.
            if (fragment.passTimeUser.vehicles.expire.expiredCount > 0 ||
                fragment.passTimeUser.vehicles.expire.expireCount > 0
            ) {
                fragment.fragment_view!!.findViewById<TextView>(R.id.settings_expirations_information_title).visibility =
                    View.VISIBLE
            } else {
                fragment.fragment_view!!.findViewById<TextView>(R.id.settings_expirations_information_title).visibility =
                    View.GONE
            }
            // 0 = road map, 1 = satellite map
            when (fragment.passTimeUser.localSettings.localMapTypeSettings.baseMapType) {
                // These safe calls, unlike the !! lookups above, skip the update when the view or
                // row is missing. Any map type other than 0 or 1 leaves the row unchanged.
                0 -> fragment.fragment_view?.findViewById<CustomRowItem>(R.id.settings_map_type)
                    ?.value = (
                        GSettings.activity.getString(R.string.settings_boundary_map_type_road)
                    )
                1 -> fragment.fragment_view?.findViewById<CustomRowItem>(R.id.settings_map_type)
                    ?.value = (
                        GSettings.activity.getString(R.string.settings_boundary_map_type_satellite)
                    )
            }

            // Runs last inside the UI block, so the back button is hidden only after all rows are
            // filled.
            fragment.settingsFragment.hideBackButton()
        }
    }
}
