/*
 * Shows the current vehicle's location history in a RecyclerView and passes taps up to its owner.
 * onCreateView inflates the layout, attaches an adapter over the history array and sets a linear
 * layout manager. It then calls onAfterViewsInflated with the view. A tapped row travels from
 * HistoryHolder through HistoryRecyclerAdapter to this fragment's onItemClick.
 */
package com.pridador.intouch.history

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.locations.Location

class HistoryFragment: BaseFragment() {
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var locations: Array<Location>? = null

    init {
        layoutResourceId = R.layout.fragment_history
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        useAnimations = false
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        // Needs fragment_view set first; the adapter keeps the array read here, so a replaced list
        // needs a new adapter.
        setupHistoryRecycler()
        linearLayoutManager = LinearLayoutManager(GSettings.context)
        fragment_view!!.findViewById<RecyclerView>(R.id.history_recyclerview).apply {
            layoutManager = linearLayoutManager
        }
        onAfterViewsInflated?.invoke(fragment_view!!)
        return fragment_view
    }

    fun setupHistoryRecycler() {
        fragment_view!!.findViewById<RecyclerView>(R.id.history_recyclerview).apply {
            adapter = HistoryRecyclerAdapter(GSettings.passTimeUser.currentVehicle.device.locationHistory.list).apply {
                onItemClick = { location ->
                    this@HistoryFragment.onItemClick?.invoke(location)
                }
            }
        }
    }

    /**
     * Read only when a row is tapped, so it can be set after the view is created.
     */
    var onItemClick: ((Location) -> Unit)? = null

    companion object {
        fun newInstance(): HistoryFragment {
            val argBundle = Bundle()
            return HistoryFragment().apply {
                arguments = argBundle
            }
        }
    }
}
