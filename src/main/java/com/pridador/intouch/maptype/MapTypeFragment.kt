/*
 * Lets the user pick road or satellite separately for the base map and for the boundary map, using
 * four CustomMapTypeItem views. onCreateView inflates the layout chosen in init, binds a click
 * listener to each item and then paints the highlights from the saved settings. Each click writes
 * the clicked item's inTouchMapType into GSettings and calls refreshMapHighlights. The settings
 * object therefore holds the only selection state, and the items' highlighted property is never
 * read back. fragment_view must be set before bindListeners or refreshMapHighlights runs, since
 * both dereference it with !!.
 */
package com.pridador.intouch.maptype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.gsettings.GSettings

/**
 * Use the [newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class MapTypeFragment : BaseFragment() {

    /**
     * For each setting, highlights the matching item and clears the other one; for example,
     * baseMapType 1 highlights map_satellite_maptype. A value that is neither ROAD nor SATELLITE
     * matches no branch and leaves both items as they were.
     */
    fun refreshMapHighlights() {
        /**
         * Set Map Types
         */
        when (GSettings.passTimeUser.localSettings.localMapTypeSettings.baseMapType) {
            CustomMapTypeItem.ROAD -> {
                fragment_view!!.findViewById<CustomMapTypeItem>(R.id.map_road_maptype).highlighted = true
                fragment_view!!.findViewById<CustomMapTypeItem>(R.id.map_satellite_maptype).highlighted = false
            }
            CustomMapTypeItem.SATELLITE -> {
                fragment_view!!.findViewById<CustomMapTypeItem>(R.id.map_road_maptype).highlighted = false
                fragment_view!!.findViewById<CustomMapTypeItem>(R.id.map_satellite_maptype).highlighted = true
            }
        }

        // The boundary pair is handled independently of the base pair, so each row shows its own
        // selection.
        when (GSettings.passTimeUser.localSettings.localMapTypeSettings.boundaryMapType) {
            CustomMapTypeItem.ROAD -> {
                fragment_view!!.findViewById<CustomMapTypeItem>(R.id.boundary_road_maptype).highlighted = true
                fragment_view!!.findViewById<CustomMapTypeItem>(R.id.boundary_satellite_maptype).highlighted = false
            }
            CustomMapTypeItem.SATELLITE -> {
                fragment_view!!.findViewById<CustomMapTypeItem>(R.id.boundary_road_maptype).highlighted = false
                fragment_view!!.findViewById<CustomMapTypeItem>(R.id.boundary_satellite_maptype).highlighted = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        useAnimations = true
        // layoutResourceId is assigned in init. attachToRoot is false, so the returned view is the
        // inflated layout itself rather than container.
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)

        bindListeners()

        refreshMapHighlights()

        return fragment_view
    }

    fun bindListeners() {
        fragment_view!!.findViewById<CustomMapTypeItem>(R.id.map_satellite_maptype).setOnClickListener {
            /**
             * Grab localMapTypeSettings and store the selected map type
             */
            val localMapTypeSettings = GSettings.passTimeUser.localSettings.localMapTypeSettings

            // The stored code comes from the item's inTouchMapType XML attribute, so the layout
            // decides which value each item saves.
            localMapTypeSettings.baseMapType = fragment_view!!.findViewById<CustomMapTypeItem>(R.id.map_satellite_maptype).inTouchMapType

            refreshMapHighlights()
        }

        fragment_view!!.findViewById<CustomMapTypeItem>(R.id.map_road_maptype).setOnClickListener {
            /**
             * Grab localMapTypeSettings and store the selected map type
             */
            val localMapTypeSettings = GSettings.passTimeUser.localSettings.localMapTypeSettings

            localMapTypeSettings.baseMapType = fragment_view!!.findViewById<CustomMapTypeItem>(R.id.map_road_maptype).inTouchMapType

            refreshMapHighlights()
        }

        fragment_view!!.findViewById<CustomMapTypeItem>(R.id.boundary_road_maptype).setOnClickListener {
            /**
             * Grab localMapTypeSettings and store the selected map type
             */
            val localMapTypeSettings = GSettings.passTimeUser.localSettings.localMapTypeSettings

            // Boundary items write boundaryMapType only and leave baseMapType untouched.
            localMapTypeSettings.boundaryMapType = fragment_view!!.findViewById<CustomMapTypeItem>(R.id.boundary_road_maptype).inTouchMapType

            refreshMapHighlights()
        }

        fragment_view!!.findViewById<CustomMapTypeItem>(R.id.boundary_satellite_maptype).setOnClickListener {
            /**
             * Grab localMapTypeSettings and store the selected map type
             */
            val localMapTypeSettings = GSettings.passTimeUser.localSettings.localMapTypeSettings

            localMapTypeSettings.boundaryMapType = fragment_view!!.findViewById<CustomMapTypeItem>(R.id.boundary_satellite_maptype).inTouchMapType

            refreshMapHighlights()
        }

    }

    companion object {
        fun newInstance() : MapTypeFragment {
            // The arguments bundle is empty; nothing in this fragment reads arguments.
            val args = Bundle()
            val fragment = MapTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    init {
        layoutResourceId = R.layout.fragment_map_type
    }
}
