/*
 * Shows a Google map for the current vehicle inside the fragment's inflated layout. onCreateView
 * hides the login container, starts a background fetch of the vehicle's last location and alert
 * settings, adds a child SupportMapFragment and asks for the map asynchronously. onMapReady then
 * configures the map, stores it in GSettings, creates the vehicle marker, makes sure the bottom
 * navigation fragment exists and restarts its update timer. Because currentVehicle and map are
 * lateinit, requestLocation must run after onCreateView, and updateVisibleState must run after
 * onMapReady.
 */
package com.pridador.intouch.map

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.bottomnavigation.loadBottomNavigationFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.hideLocationAnimator
import com.pridador.intouch.gsettings.showInfoWindow
import com.pridador.intouch.gsettings.showLocationAnimator
import com.pridador.intouch.gsettings.updateInfoWindowClick
import com.pridador.intouch.vehicles.Vehicle

import java.util.Timer
import java.util.TimerTask

import kotlin.concurrent.scheduleAtFixedRate

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class MapFragment : BaseFragment(), OnMapReadyCallback {
    lateinit var mapFragment: SupportMapFragment
    lateinit var supportFragmentManager: FragmentManager

    lateinit var currentVehicle: Vehicle
    lateinit var map: GoogleMap
    /**
     * Read once from local settings in init and applied to the map in onMapReady.
     */
    var mapType: Int

    init {
        layoutResourceId = R.layout.fragment_map
        mapType = passTimeUser.localSettings.localMapTypeSettings.returnGoogleMapType(false)
    }

    fun requestLocation(){
        val timer = Timer("hideGPSCall", false)
        // The delay in milliseconds is locatecount × (locateEndcount + 2); for example, 1000 × (3
        // + 2) gives 5000 ms before the location animator is hidden.
        val numberMilSec = GSettings.passTimeUser.locatecount.toLong() * (GSettings.passTimeUser.locateEndcount + 2)

        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling inside run ends this non-daemon timer's thread after its single
                // firing.
                timer.cancel()
                hideLocationAnimator()
                }
        }, numberMilSec)

        showLocationAnimator()
        // The GPS request runs on GlobalScope, so it is not tied to this fragment's lifecycle, and
        // its result is not awaited.
        GlobalScope.async{
            currentVehicle.device.showLocationError = true
            currentVehicle.device.getGPSLocation()
        }
    }

    fun fetchDynamicInformation(){
        GlobalScope.async {
            // Reads passTimeUser.currentVehicle directly because this runs before currentVehicle
            // is assigned in onCreateView.
            passTimeUser.currentVehicle.device.getLastLocation()
            passTimeUser.currentVehicle.alertSettings.get(passTimeUser.currentVehicle.serialnumber)
        }
    }
    companion object{
        fun newInstance(): MapFragment {
            val args = Bundle()
            val fragment = MapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentContainer  = GSettings.activity.findViewById<FrameLayout>(R.id.main_login_fragment_container)
        fragmentContainer.visibility = View.INVISIBLE

        fetchDynamicInformation()

        fragment_view = inflater.inflate(layoutResourceId!!, container, false)

        currentVehicle = passTimeUser.currentVehicle

        // Throws if the fragment is not attached to a manager.
        supportFragmentManager = fragmentManager!!

        mapFragment = (SupportMapFragment())

        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of losing it on restore.
        supportFragmentManager.beginTransaction()
                .add(R.id.map_fragment_container_framelayout, mapFragment)
                .commitAllowingStateLoss()

        // The map is delivered later to onMapReady.
        mapFragment.getMapAsync(this)

        return fragment_view
    }

    /**
     * Runs on every camera move. Any exception, including an uninitialized lateinit, is caught and
     * ignored.
     */
    fun checkMarkerOnScreen() {
        try {
            this@MapFragment.let {
                val visibleBounds= it.map.projection.visibleRegion.latLngBounds
                val locationMarker= it.passTimeUser.currentVehicle.marker.locationMarker

                // inWindow is true only while the marker's position lies inside the visible
                // bounds.
                updateInfoWindowClick(inWindow = visibleBounds.contains(locationMarker))
            }     }
        catch (ex: Exception) {

        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {

        // Throws if the map is null.
        map = googleMap!!
        map.mapType = mapType
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isRotateGesturesEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isIndoorLevelPickerEnabled = false
        map.setOnCameraMoveListener {
            checkMarkerOnScreen()
        }
        GSettings.googleMap = googleMap

        currentVehicle.createMarker()

        // Returning false keeps the map's default marker-click behaviour.
        googleMap.setOnMarkerClickListener {
            false
        }

        googleMap.setOnMapClickListener {
        }

        googleMap.setOnInfoWindowClickListener {
        }

        googleMap.setOnInfoWindowCloseListener {
        }

        bindListeners()

        // Created only once and then reused from GSettings on later map loads.
        if (GSettings.bottomNavigationFragment == null){
            GSettings.bottomNavigationFragment = loadBottomNavigationFragment(GSettings.activity.findViewById<View>(R.id.bottom_navigation_fragment_framelayout), 0)
        }
        GSettings.bottomNavigationFragment!!.settingsNotifications = passTimeUser.vehicles.expire.totalExpires
        GSettings.bottomNavigationFragment!!.resetIsBusy()

        startUpdateTimer()
        showInfoWindow()
    }

    /**
     * Cancels and replaces any earlier timer, so repeated calls never leave two running; the new
     * task is empty and fires every second after a one-second delay.
     */
    fun startUpdateTimer() {
        GSettings.bottomNavigationFragment?.updateTimer?.cancel()
        GSettings.bottomNavigationFragment?.updateTimer = null
        GSettings.bottomNavigationFragment?.updateTimer = Timer("UpdateTimer", false).apply { scheduleAtFixedRate(1000L, 1000L) {
        } }
    }

    /**
     * Only cancels. The reference stays, and startUpdateTimer replaces it later.
     */
    fun stopUpdateTimer(){
        GSettings.bottomNavigationFragment?.updateTimer?.cancel()
    }

    fun bindListeners() {
        fragment_view!!.findViewById<ImageView>(R.id.get_location_image_view).setOnClickListener { requestLocation() }
    }

    fun updateVisibleState(state: Int){
        // baseMapType 0 selects normal and 1 selects hybrid; any other value leaves the map type
        // unchanged.
        when(passTimeUser.localSettings.localMapTypeSettings.baseMapType){
            0->{
                //Map normal
                map.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
            1->{
                //Map hybrid
                map.mapType = GoogleMap.MAP_TYPE_HYBRID
            }
        }
    }


    /**
     * view is a view ID. The layout's constraints are cloned, the height is changed, and the
     * result is reapplied to the same ConstraintLayout.
     */
    fun setHeight(view: Int, height: Int){
        val constraintSet = ConstraintSet()
        constraintSet.clone(fragment_view!!.findViewById<ConstraintLayout>(R.id.constraintmap))
        constraintSet.constrainHeight(view, height)
        constraintSet.applyTo(fragment_view!!.findViewById<ConstraintLayout>(R.id.constraintmap))
    }
}
