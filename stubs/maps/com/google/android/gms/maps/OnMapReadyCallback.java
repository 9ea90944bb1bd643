// Stand-in for the Google Maps SDK, which cannot be had here (see README): only what InTouch calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
