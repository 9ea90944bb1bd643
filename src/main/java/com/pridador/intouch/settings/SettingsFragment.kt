/*
 * Hosts the settings pages under one shared header. loadSettingsFragment adds the fragment to the
 * main activity's container and keeps it in GSettings.settingsFragment. onCreateView then inflates
 * the layout, points the back arrow at the main page and loads that page into
 * settings_main_container. The arrow methods look the header up inside fragment_view, so they work
 * only after onCreateView has run.
 */
package com.pridador.intouch.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.customcontrols.basecontrols.customheader.CustomHeader
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.LASTTAG
import com.pridador.intouch.settings.settingsmainfragment.loadSettingsMainFragment
import com.pridador.intouch.settings.settingsmainfragment.reloadSettingsMainFragment

/** The Settings tab: a header with a back arrow over the container whose pages replace each other. */
class SettingsFragment : BaseFragment() {
    init {
        layoutResourceId = R.layout.fragment_settings
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // fragment_view must be assigned before setBackToMain runs, because header() dereferences
        // it.
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        setBackToMain()
        loadSettingsMainFragment(fragment_view!!.findViewById(R.id.settings_main_container))
        return fragment_view
    }

    fun showBackButton() {
        header().backArrowVisible = true
    }

    fun hideBackButton() {
        header().backArrowVisible = false
    }

    /** The back arrow returns to the main settings page; a page that handles it itself passes false. */
    fun setBackToMain(backToMain: Boolean = true) {
        // Passing false sets the handler to null rather than keeping the previous one.
        header().onBackButtonPressed = if (backToMain) { { reloadSettingsMainFragment(R.id.settings_main_container) } } else null
    }

    private fun header() = fragment_view!!.findViewById<CustomHeader>(R.id.settings_customheader)
}

fun loadSettingsFragment(): SettingsFragment {
    // LASTTAG is assigned first because the same value is passed to loadFragment as the fragment's
    // tag.
    LASTTAG = "settings_fragment"
    GSettings.settingsFragment = loadFragment(GSettings.activity.findViewById(R.id.main_settings_fragment_container),
        GSettings.supportFragmentManager, SettingsFragment(), false, LASTTAG, true) as SettingsFragment
    return GSettings.settingsFragment!!
}
