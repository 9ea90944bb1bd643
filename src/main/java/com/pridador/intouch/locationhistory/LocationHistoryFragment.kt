/*
 * Hosts a location history screen. It inflates its layout, fetches the current vehicle's location
 * history in a coroutine, then loads a history list into a child container. Tapping a list item
 * swaps the child for a map of that location and shows a back arrow. The back arrow swaps a fresh
 * list back in and rebinds the click handler. Top-level helpers create and register this fragment
 * and reload the list.
 */
package com.pridador.intouch.locationhistory

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.customcontrols.basecontrols.customheader.CustomHeader
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.LASTTAG
import com.pridador.intouch.history.HistoryFragment
import com.pridador.intouch.history.loadHistoryFragment
import com.pridador.intouch.historymap.HistoryMapFragment
import com.pridador.intouch.historymap.replaceHistoryMapFragment
import com.pridador.intouch.locations.Location

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class LocationHistoryFragment : BaseFragment() {

    lateinit var historyFragment: HistoryFragment
    /**
     * Null until an item is tapped, then replaced on each tap.
     */
    var historyMapFragment: HistoryMapFragment? = null


    init {
        this.layoutResourceId = R.layout.fragment_locationhistory
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{

        fragment_view = inflater.inflate(layoutResourceId!!, container, false)

        val historyHeader = fragment_view!!.findViewById<CustomHeader>(R.id.location_history_custom_header)
        historyHeader.findViewById<TextView>(R.id.header_text_view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 27f)

        // The coroutine runs in GlobalScope, so it is not tied to this fragment's lifecycle. The
        // inner async is awaited, so the list loads only after getLocationHistory returns.
        GlobalScope.async {
            async {
                val device = passTimeUser.currentVehicle.device
                device.getLocationHistory()
            }.await()
            fragment_view!!.findViewById<View>(R.id.location_history_child_container).let {
                historyFragment = loadHistoryFragment(it)
            }
            // bindListeners must follow loadHistoryFragment, because it sets the handler on that
            // historyFragment instance.
            onAfterViewsInflated?.invoke(fragment_view!!)

            bindListeners()

            GSettings.bottomNavigationFragment!!.resetIsBusy()
        }

        return fragment_view
    }

    /**
     * Must run again for every new HistoryFragment, since each instance starts without this
     * handler.
     */
    fun bindListeners() {
        historyFragment.onItemClick = {
            showBackButton()
            loadMapHistory(it)
        }
    }

    fun loadMapHistory(location: Location) {
        historyMapFragment = replaceHistoryMapFragment(R.id.location_history_child_container, location)
    }

    fun hideBackButton() {
        fragment_view!!.findViewById<CustomHeader>(R.id.location_history_custom_header).backArrowVisible = false
    }
    fun showBackButton() {
        fragment_view!!.findViewById<CustomHeader>(R.id.location_history_custom_header).backArrowVisible = true
        // The back handler replaces the map with a new HistoryFragment, so it has to rebind the
        // listeners.
        fragment_view!!.findViewById<CustomHeader>(R.id.location_history_custom_header)
            .onBackButtonPressed = {
            hideBackButton()
            historyFragment = reloadLocationHistoryFragment(R.id.location_history_child_container)
            bindListeners()
        }
    }

    companion object {
        fun newInstance(): LocationHistoryFragment {
            val args: Bundle = Bundle()
            val fragment = LocationHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

fun reloadLocationHistoryFragment(@IdRes containerId: Int): HistoryFragment {
    return replaceFragmentWithAnimation(container = containerId,
            newFragment = HistoryFragment.newInstance()) as HistoryFragment
}

/**
 * LASTTAG is set before loadFragment uses it as the tag. The new fragment is then stored in
 * GSettings.historyFragment and returned from there.
 */
fun loadLocationHistoryFragment(): LocationHistoryFragment {
    LASTTAG = "history_fragment"
    GSettings.historyFragment = loadFragment(
        view = GSettings.activity.findViewById(R.id.main_locations_fragment_container),
        supportFragmentManager = GSettings.supportFragmentManager,
        _fragment = LocationHistoryFragment.newInstance(),
        createNewId = false,
        tag = LASTTAG,
        showFragment = true
    ) as LocationHistoryFragment
    return GSettings.historyFragment as LocationHistoryFragment
}
