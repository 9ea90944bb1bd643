// Stand-in for the Google Maps SDK, which cannot be had here (see README): only what InTouch calls.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

/** Keeps what the app sets (markers, polylines, camera, map type) so that a test can read where the map stands. */
public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnInfoWindowCloseListener { void onInfoWindowClose(Marker marker); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    /** The markers and polylines on the map, in the order they were added. */
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    final View view;
    private int mapType = MAP_TYPE_NORMAL;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraMoveListener onCameraMoveListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(View view) { this.view = view; }

    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; }
    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return cameraPosition; }
    public Projection getProjection() { return new Projection(cameraPosition, view.getWidth(), view.getHeight()); }
    public InfoWindowAdapter getInfoWindowAdapter() { return infoWindowAdapter; }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(getProjection(), cameraPosition);
        if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
    }

    public Marker addMarker(MarkerOptions options) {
        // Only the position is taken from the options here, while the Maps SDK's marker also keeps
        // the title, icon and other options set on them.
        Marker marker = new Marker(this, options.getPosition());
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        // Points and colour are kept; width and other line options are dropped, unlike the SDK.
        Polyline polyline = new Polyline(options.getPoints(), options.getColor());
        polylines.add(polyline);
        return polyline;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) { onCameraMoveListener = listener; }
    // There are no touches on this map, so these listeners are never called.
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { }
    public void setOnMapClickListener(OnMapClickListener listener) { }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { }
    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) { }
}
