/*
 * Shows a licence dialog with the app name and version as its title and an HTML asset rendered in
 * a WebView. The accept button is enabled once the surrounding ScrollView reaches its bottom.
 * Pressing it stores a true flag in GSettings.prefs and dismisses the dialog. The flag's key
 * includes the version code, so acceptance is tracked per version and hasBeenShown reads that same
 * key.
 */
package com.pridador.intouch.euladialogfragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.versionInfo

class EulaDialogFragment: DialogFragment() {

    private var fragment_view: View? = null

    // Reads the accepted state from the stored preferences; the setter only updates the field
    var hasBeenShown: Boolean = false
        get() = GSettings.prefs.getBoolean(eulaKey, false, false)

    private val EULA_PREFIX = "eula_"

    /**
     * If versionInfo is null, the template yields the key "eula_null".
     */
    private val eulaKey = EULA_PREFIX + versionInfo?.versionCode

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(
            inflater, container, savedInstanceState
        )

        fragment_view = inflater.inflate(R.layout.fragment_eula, container, false)

        // doShow reads fragment_view with !!, so it must run after the inflate above.
        doShow()

        return fragment_view
    }

    fun doShow() {
        val eulaAppTitle = fragment_view!!.findViewById<TextView>(R.id.eula_title)

        eulaAppTitle.text = "${GSettings.activity.getString(R.string.app_name)} v${versionInfo?.versionName}"

        var eulafulltext: String = ""

        // The whole asset is read into memory and decoded as UTF-8 before it is handed to the
        // WebView.
        val stream = GSettings.activity.assets.open("alertaeula.html")

        val buffer = stream.readBytes()

        eulafulltext = buffer.toString(Charsets.UTF_8)

        this.activity!!.runOnUiThread { fragment_view!!.findViewById<WebView>(R.id.eula_text).loadData(eulafulltext,"text/html; charset=utf-8", "UTF-8"); }

        stream.close()

        val eulaScroll = fragment_view!!.findViewById<ScrollView>(R.id.eula_scroll)
        eulaScroll.setOnScrollChangeListener { _, _, _, _, _ ->
            val scroll = fragment_view!!.findViewById<ScrollView>(R.id.eula_scroll)

            // Gap between the bottom of the last child and the bottom of the visible area; e.g.
            // child bottom 2000, height 800 and scrollY 1200 give 0, meaning fully scrolled.
            val diff = (scroll.findViewById<ScrollView>(R.id.eula_scroll).getChildAt(
                fragment_view!!.findViewById<ScrollView>(R.id.eula_scroll).childCount-1
            ).bottom - (fragment_view!!.findViewById<ScrollView>(R.id.eula_scroll).height + fragment_view!!.findViewById<ScrollView>(R.id.eula_scroll).scrollY))

            // Only an exact zero enables the button, and nothing here disables it again.
            if(diff == 0) {
                fragment_view!!.findViewById<Button>(R.id.eula_button).isEnabled = true
            }
        }

        fragment_view!!.findViewById<Button>(R.id.eula_button).setOnClickListener {
            // Records acceptance under the version-specific key before the dialog is closed.
            GSettings.prefs.putBoolean(eulaKey, true, false)

            dismiss()
        }
    }
}
