// Stand-in for the Google Maps SDK, which cannot be had here (see README): only what InTouch calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() { }

    /**
     * Works with no map yet, unlike the real factory, which throws until the Maps SDK is
     * initialized.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) { return new CameraUpdate(latLng, zoom, 0, 0); }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) { return new CameraUpdate(null, 0, xPixel, yPixel); }
}
