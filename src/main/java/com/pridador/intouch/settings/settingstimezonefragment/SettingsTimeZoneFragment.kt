/*
 * Lists the app locale's time zones in a vertical recycler. When a row is chosen, the zone is
 * stored on the user, persisted, sent through the network helper and then reported to the host
 * through onItemClick. onCreateView fixes the order: inflate, attach the layout manager, take the
 * global settings fragment, build the adapter, switch the settings back control, then fire the
 * after-inflation hook. The selection work runs in GlobalScope.async, so it runs on a background
 * dispatcher and is not tied to this fragment's lifecycle.
 */
package com.pridador.intouch.settings.settingstimezonefragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.appLocale
import com.pridador.intouch.network.setTimeZone
import com.pridador.intouch.settings.SettingsFragment
import com.pridador.intouch.settings.settingsemailfragment.settingsemaileditfragment.SettingsEmailEditFragment
import com.pridador.intouch.unitlocale.timezone.TimeZone


import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SettingsTimeZoneFragment : BaseFragment() {
    /**
     * Invoked from the coroutine, not the main thread, and only after the time zone has been saved
     * and sent.
     */
    var onItemClick: ((TimeZone) -> Unit)? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Assigned in setupTimeZoneRecycler, so reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timeZoneAdapter: SettingsTimeZoneRecyclerAdapter
    lateinit var settingsFragment: SettingsFragment
    lateinit var settingsEmailEditFragment: SettingsEmailEditFragment

    init {
        layoutResourceId = R.layout.fragment_settings_time_zone
    } // Initializer

    companion object {
        fun newInstance(): SettingsTimeZoneFragment {
            // Add bundle items here if needed
            val bundle = Bundle()
            val fragment = SettingsTimeZoneFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)

        linearLayoutManager = LinearLayoutManager(GSettings.context)
        fragment_view!!.findViewById<RecyclerView>(R.id.settings_time_zone_recyclerview).layoutManager = linearLayoutManager

        // Throws if GSettings.settingsFragment has not been set before this fragment's view is
        // created.
        settingsFragment = GSettings.settingsFragment!!

        setupTimeZoneRecycler()

        bindListeners()

        settingsFragment.setBackToMain()

        onAfterViewsInflated?.invoke(fragment_view!!)

        return fragment_view
    } // onCreateView

    fun setupTimeZoneRecycler(){
        // The adapter takes the locale's time zone list as it is, with no sorting or filtering
        // here.
        timeZoneAdapter = SettingsTimeZoneRecyclerAdapter(appLocale.timeZones.list)
        fragment_view!!.findViewById<RecyclerView>(R.id.settings_time_zone_recyclerview).adapter = timeZoneAdapter
        timeZoneAdapter.onItemClick = { timeZone ->
            // Store the new time zone on the user, save the user, then send it to the server
            GlobalScope.async {
                // The short identifier is written first so that the user's setTimeZone call and
                // later row bindings see the new value.
                GSettings.passTimeUser.TimeZone = timeZone.shortIdentifier
                GSettings.passTimeUser.setTimeZone()
                setTimeZone(timeZone)
                // Reached only if both calls above return without throwing.
                onItemClick?.invoke(timeZone)
            } // Launch async
        } // setOnItemClick
    } // setupTimeZoneRecycler

    fun bindListeners(){

    } // bindListeners
} // Class
