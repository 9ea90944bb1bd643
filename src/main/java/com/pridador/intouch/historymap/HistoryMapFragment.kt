/*
 * Shows one saved location on a Google map for the user's current vehicle. newInstance stores the
 * location in the arguments bundle, and onCreateView reads it back. It then adds a hidden
 * SupportMapFragment and requests the map asynchronously. onMapReady reveals that fragment,
 * applies the map settings, places a marker at the location and only then fires
 * onAfterViewsInflated.
 */
package com.pridador.intouch.historymap

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.locations.Location
import com.pridador.intouch.mapmarker.MapMarker
import com.pridador.intouch.vehicles.Vehicle

class HistoryMapFragment : BaseFragment(), OnMapReadyCallback {

    lateinit var currentVehicle: Vehicle
    lateinit var location: Location
    /**
     * Assigned only in onMapReady, so calling setMarkerLocation before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapMarker: MapMarker
    /**
     * Set only when arguments exist; without them, onMapReady throws when it reads this property.
     */
    lateinit var mapLocation: Location

    lateinit var map: GoogleMap
    lateinit var mapFragment: SupportMapFragment

    var mapType: Int

    companion object {
        fun newInstance(location: Location): HistoryMapFragment {
            val args = Bundle()
            // The key "location" must match the key read back in onCreateView.
            args.putSerializable("location", location)

            val fragment = HistoryMapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    init {
        layoutResourceId = R.layout.fragment_historymap
        useAnimations = false
        mapType = GoogleMap.MAP_TYPE_NORMAL
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        currentVehicle = passTimeUser.currentVehicle

        if(arguments!=null) {
            location = arguments!!.getSerializable("location") as Location
            mapLocation = location
        }

        //add the map fragment to the container, hidden until the map is ready
        mapFragment = SupportMapFragment()
        // The map fragment stays hidden so no blank map shows before onMapReady runs and shows it.
        GSettings.supportFragmentManager.beginTransaction().add(R.id.history_map_container_framelayout, mapFragment).hide(mapFragment).commit()
        // onMapReady is called back later, so the map and marker cannot be used yet when
        // onCreateView returns.
        mapFragment.getMapAsync(this)

        return fragment_view
    }

    fun setMarkerLocation(location: Location) {
        mapMarker.location = location
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // commitAllowingStateLoss lets the show go through even if the callback arrives after the
        // activity saved its state, but the change can then be lost on restore.
        GSettings.supportFragmentManager.beginTransaction().show(mapFragment).commitAllowingStateLoss()

        // A null map throws here.
        map = googleMap!!
        val mapTypeSetting = GSettings.passTimeUser.localSettings.localMapTypeSettings
        map.mapType = mapTypeSetting.returnGoogleMapType(false)
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isRotateGesturesEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isIndoorLevelPickerEnabled = false

        // activity!! throws if the fragment has been detached by the time the map is ready.
        mapMarker = MapMarker(activity = activity!!, googleMap = googleMap, vehicle = currentVehicle, device = currentVehicle.device, isLocationHistory = true)
        mapMarker.location = mapLocation
        mapMarker.customMarker.showInfoWindow()

        //scroll the camera 230 px upward from the marker
        mapMarker.cameraScrollBy(0f, -230f)

        // Listeners run only once the map and marker exist, not at inflation; the safe call skips
        // this when no listener is set.
        onAfterViewsInflated?.invoke(fragment_view!!)
    }

}
