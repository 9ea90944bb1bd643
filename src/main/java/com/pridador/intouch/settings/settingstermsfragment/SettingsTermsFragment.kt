/*
 * Shows the license text in a web view. onCreateView inflates the layout, runs the shared
 * after-inflation hook, then calls doShow, which reads the HTML asset and loads it into the
 * WebView. doShow reads fragment_view with !!, so it must only run after inflation has set that
 * field.
 */
package com.pridador.intouch.settings.settingstermsfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.gsettings.GSettings


import kotlin.io.readBytes

class SettingsTermsFragment : BaseFragment() {
    var onButtonClick: ((String) -> Unit)? = null

    init {
        layoutResourceId = R.layout.fragment_settings_terms
    } // Initializer

    companion object {
        fun newInstance(): SettingsTermsFragment {
            // Add bundle items here if needed
            val bundle = Bundle()
            val fragment = SettingsTermsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        onAfterViewsInflated?.invoke(fragment_view!!)

        // Called here rather than earlier because doShow looks up the WebView inside the freshly
        // inflated fragment_view.
        doShow()
        return fragment_view
    } // onCreateView

    fun doShow(){
        // Load the eula from assets
        val asset = GSettings.activity.assets.open("eula.html")
        val asBytes = asset.readBytes()
        // Kotlin's String(ByteArray) decodes as UTF-8, which matches the charset passed to
        // loadData below.
        val eulaText = String(asBytes)
        asset.close()
        // Set the text
        fragment_view!!.findViewById<WebView>(R.id.settings_terms_eula_text).loadData(eulaText, "text/html; charset=utf-8", "UTF-8")
    } // doShow
} // Class
