/*
 * A bottom navigation bar with three icons that switches the screen shown above it. newInstance
 * stores the starting icon index under "icon" in the arguments and passes the fragment to
 * BottomNavigation.assignFragment; onCreateView reads that index, binds a click listener to each
 * icon and selects the starting one. A click is debounced for one second, then a coroutine marks
 * the icon busy and calls replaceFragmentWith. That method loads the matching screen, removes any
 * earlier global instance of it, and hands the previously visible fragment to a removal closure.
 * visibleFragment, iconIndex and each icon's isBusy flag are shared by the click handler,
 * coroutines and UI-thread work.
 */
package com.pridador.intouch.bottomnavigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.basecontrols.customnavbaricon.CustomNavBarIcon
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.locationhistory.loadLocationHistoryFragment
import com.pridador.intouch.map.loadMapFragment
import com.pridador.intouch.settings.loadSettingsFragment
import com.pridador.intouch.vehicles.Vehicle

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class BottomNavigationFragment : BaseFragment() {

    init {
        // Set in init so the non-null assertion in onCreateView finds a layout id.
        layoutResourceId = R.layout.bottom_navigation_fragment
    }

    lateinit var currentVehicle: Vehicle
    
    /**
     * Positions matter: 0 is map, 1 is history, 2 is settings; the notification setter and the
     * click handler index into this list.
     */
    var allIcons = listOf<CustomNavBarIcon>()
    /**
     * replaceFragmentWith compares this fragment's tag with the target screen's tag to skip
     * reloading a screen that is already shown.
     */
    var visibleFragment: BaseFragment? = GSettings.mapFragment
    /**
     * Stays -1 until onCreateView reads the "icon" argument; setIcon compares new indexes against
     * it.
     */
    var iconIndex = -1
    /**
     * Set on an accepted click and cleared by a timer 1000 ms later, so clicks inside that second
     * are ignored.
     */
    var inIconClick = false
    var currentIcon: CustomNavBarIcon? = null
    var updateTimer: Timer? = null

    var settingsNotifications = 0
        /**
         * Before onCreateView fills allIcons, the count is only stored; afterwards it is also
         * pushed to the settings icon at index 2.
         */
        set (value: Int) {
            if (allIcons.isNotEmpty()) {
                allIcons[2].setNotifications(value)
            }
            field = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        arguments?.let {
            iconIndex = it.getInt("icon")
        }

        allIcons = listOf(
            fragment_view!!.findViewById(R.id.map_icon),
            fragment_view!!.findViewById(R.id.history_icon),
            fragment_view!!.findViewById(R.id.settings_icon)
        )

        bindListeners()

        allIcons[iconIndex].selectItem(true)

        // Runs after allIcons is filled, so the setter forwards the expiry count to the settings
        // icon.
        settingsNotifications = passTimeUser.vehicles.expire.totalExpires

        return fragment_view
    }

    fun resetIsBusy() {
        // Clears every icon's busy flag on the UI thread, so each icon can start a new screen
        // switch.
        GSettings.activity.runOnUiThread {
            for (icon in allIcons) {
                icon.isBusy = false
            }
        }
    }

    fun hideBar() {
        fragment_view?.visibility = View.GONE
    }

    fun showBar() {
        fragment_view?.visibility = View.VISIBLE
    }

    fun setNavigationIcon(fragment: BaseFragment): BaseFragment {
        // The fragment is returned at once, before the posted closure runs, so callers can assign
        // it to visibleFragment.
        GSettings.activity.runOnUiThread(BottomNavigationFragmentSetNavigationIconClosure(fragment))
        return fragment
    }

    fun setIcon(iconIndex: Int) {
        // Deselects every icon and selects only the new one; repeating the current index changes
        // no selection.
        if (iconIndex != this.iconIndex) {
            for (icon in allIcons) {
                icon.selectItem(false)
            }
            this.iconIndex = iconIndex
            allIcons[iconIndex].selectItem(true)
        }
        // Any index except 0 (map) stops the map's update timer, even when the index is unchanged;
        // setIcon(2) while on settings still stops it.
        if (iconIndex != 0) {
            GSettings.mapFragment?.stopUpdateTimer()
        }
    }

    fun bindListeners() {
        for (icon in allIcons) {
            icon.setOnClickListener( iconClickListener(icon) )
        }
    }

    fun iconClickListener(icon: CustomNavBarIcon): View.OnClickListener {
        return View.OnClickListener {
            if (!inIconClick) {
                inIconClick = true
                // Its task clears inIconClick after 1000 ms and then cancels this timer so its
                // thread ends.
                var timer = Timer("hideGPSCall", false)
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        inIconClick = false
                        timer.cancel()
                    }
                }, 1_000)

                if (currentIcon != null && currentIcon == icon) {
                    if (currentIcon == allIcons[0]) {
                        // re-applies the current vehicle's marker location
                        GSettings.passTimeUser.currentVehicle.marker.location = GSettings.passTimeUser.currentVehicle.marker.location
                    }
                }
                else {
                    currentIcon = icon
                    // The busy check keeps a second switch on the same icon from starting until
                    // the flag is cleared; replacement runs after a 100 ms delay.
                    GlobalScope.async {
                        if (!icon.isBusy) {
                            icon.isBusy = true
                            delay(100)
                            replaceFragmentWith(icon)
                        }
                    }
                }
            }
        }
    }

    fun replaceFragmentWith(icon: CustomNavBarIcon) {
        GlobalScope.async {
            // Holds the fragment shown before the switch, so it can be compared and removed
            // afterwards.
            val from = AtomicReference<BaseFragment?>(visibleFragment)
            when (icon) {
                // Each branch looks its icon up by id, so it matches the same view object held in
                // allIcons.
                view.findViewById<CustomNavBarIcon>(R.id.map_icon) -> {
                    if (visibleFragment?.tag != "map_fragment") {
                        if (GSettings.mapFragment != null) {
                            GSettings.mapFragment!!.remove()
                            GSettings.mapFragment = null
                        }
                        visibleFragment = setNavigationIcon(loadMapFragment())
                    }
                }

                view.findViewById<CustomNavBarIcon>(R.id.history_icon) -> {
                    if (visibleFragment?.tag != "history_fragment") {
                        if (GSettings.historyFragment != null) {
                            GSettings.historyFragment!!.remove()
                            GSettings.historyFragment = null
                        }
                        visibleFragment = setNavigationIcon(loadLocationHistoryFragment())
                    }
                }

                view.findViewById<CustomNavBarIcon>(R.id.settings_icon) -> {
                    if (visibleFragment?.tag != "settings_fragment") {
                        if (GSettings.settingsFragment != null) {
                            GSettings.settingsFragment!!.remove()
                            GSettings.settingsFragment = null
                        }

                        visibleFragment = setNavigationIcon(loadSettingsFragment())
                    }
                }
            }

            // If the tag changed, removal of the old fragment is awaited; if not, nothing was
            // swapped, so the icon's busy flag is cleared here.
            if (visibleFragment?.tag != from.get()?.tag) {
                async(block = BottomNavigationFragmentRemovePreviousFragmentClosure(from)).await()
            }
            else {
                icon.isBusy = false
            }
        }
    }

    companion object {
        /**
         * iconIndex must be 0, 1 or 2, because onCreateView uses it to index allIcons.
         */
        fun newInstance(iconIndex: Int): BottomNavigationFragment {
            val bundle = Bundle()
            bundle.putInt("icon", iconIndex)
            val fragment = BottomNavigationFragment()
            fragment.arguments = bundle
            BottomNavigation.assignFragment(fragment)
            return fragment
        }
    }
}
