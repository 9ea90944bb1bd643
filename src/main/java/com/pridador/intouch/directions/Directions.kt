/*
 * Fetches a route between two "lat,lng" strings through getGoogleDirections and decodes the
 * encoded polyline of each step into a list of LatLng points. The lists are kept in the shared
 * path list, which showDirections refills and then draws as red polylines on the given map.
 * showExternalDirections instead hands a destination to an external maps app through a view intent
 * built from a maps URL.
 */
package com.pridador.intouch.directions

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.pridador.intouch.network.getGoogleDirections
import org.json.JSONArray

object Directions {
    /**
     * Shared across calls; showDirections clears it first, so it holds only the steps of the most
     * recent route.
     */
    val path: MutableList<List<LatLng>> = ArrayList()

    suspend fun showDirections(
        origin: String = "33.1038578,-96.8259837",
        destination: String = "33.0284875,-96.5514016",
        googleMap: GoogleMap
    ) {
        val directionsJSON = getGoogleDirections(origin, destination)

        val directions: JSONArray = directionsJSON.getJSONArray("routes")

        // Only the first route and its first leg are read; an empty routes array makes
        // getJSONObject(0) throw a JSONException.
        val steps = directions.getJSONObject(0).getJSONArray("legs")
            .getJSONObject(0).getJSONArray("steps")

        path.clear()
        for (x: Int in 0 until steps.length()) {
            val points = steps.getJSONObject(x).getJSONObject("polyline").getString("points")
            val line = PolyUtil.decode(points)
            path.add(line);
        }

        for (x: Int in 0 until path.size) {
            // One polyline per step; earlier polylines on the map are not removed here.
            googleMap.addPolyline(PolylineOptions().addAll(path[x]).color(Color.RED))
        }
    }

    fun showExternalDirections(context: Context, latitude: String, longitude: String)
    {
        val gmmIntentUri =
        Uri.parse("https://www.google.com/maps/dir/?api=1&destination=${latitude},${longitude}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

        context.startActivity(mapIntent)
    }

}
