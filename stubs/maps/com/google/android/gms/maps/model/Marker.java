// Stand-in for the Google Maps SDK, which cannot be had here (see README): only what InTouch calls.
package com.google.android.gms.maps.model;

import android.view.View;
import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private Object tag;
    /** The view the map's InfoWindowAdapter gave for this marker while its info window is shown. */
    public View infoWindow;

    public Marker(GoogleMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    /** As the real map does, asks the adapter for the window's view, then for its contents. */
    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter == null) return;
        View view = adapter.getInfoWindow(this);
        infoWindow = view != null ? view : adapter.getInfoContents(this);
    }

    public void hideInfoWindow() { infoWindow = null; }
    public boolean isInfoWindowShown() { return infoWindow != null; }

    public void remove() {
        hideInfoWindow();
        map.markers.remove(this);
    }
}
