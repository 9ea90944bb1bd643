/*
 * Fills the support settings screen and wires its contact rows. onCreateView inflates the layout,
 * runs the onAfterViewsInflated hook, writes the app name and version into the version row, then
 * binds handlers. The phone row opens the dialer with the support number, and the email row builds
 * a message that names the app and its version and hands it to a chooser.
 */
package com.pridador.intouch.settings.settingssupportfragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.basecontrols.customrowitem.CustomRowItem
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.versionInfo

class SettingsSupportFragment : BaseFragment() {
    var onButtonClick: ((String) -> Unit)? = null

    init {
        this.layoutResourceId = R.layout.fragment_settings_support
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.fragment_view = inflater.inflate(this.layoutResourceId!!, container, false)
        // Called before the version text is set and handlers are bound; with no hook set, nothing
        // runs.
        this.onAfterViewsInflated?.invoke(this.fragment_view!!)
        // Shows the app name, " v", then the version name; if versionInfo is null the template
        // prints the text null instead.
        this.fragment_view!!.findViewById<CustomRowItem>(R.id.settings_support_version_row).value = "${GSettings.activity.getString(R.string.app_name)} v${versionInfo?.versionName}"
        this.bindListeners()
        return this.fragment_view
    }

    fun bindListeners() {
        // ACTION_DIAL only fills in the number in the dialer; the user must still place the call.
        this.fragment_view!!.findViewById<CustomRowItem>(R.id.settings_support_phone_row).onClick = {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel: 1${GSettings.activity.getString(R.string.settings_support_phone_number)}")))
        }
        // The subject is the subject text plus the app name, and the body is the body text plus
        // the version name, each joined by a space.
        this.fragment_view!!.findViewById<CustomRowItem>(R.id.settings_support_email_row).onClick = {
            sendEmail(
                GSettings.activity.getString(R.string.settings_support_email_address),
                "${GSettings.activity.getString(R.string.settings_support_email_subject)} ${GSettings.activity.getString(R.string.app_name)}",
                "${GSettings.activity.getString(R.string.settings_support_email_body)} ${versionInfo?.versionName}"
            )
        }
    }

    private fun sendEmail(recipient: String, subject: String, message: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            data = Uri.parse("mailto:")
            type = "text/plain"
            // EXTRA_EMAIL takes an array of addresses, so the one recipient is wrapped.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, message)
        }
        // A chooser lets the user pick the mail app; any exception from starting it is caught and
        // ignored, so the screen stays as it is.
        try {
            startActivity(Intent.createChooser(intent, "Choose Email Client..."))
        } catch (e: Exception) {

        }
    }


    companion object {
        fun newInstance(): SettingsSupportFragment {
            val args = Bundle()
            val fragment = SettingsSupportFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
