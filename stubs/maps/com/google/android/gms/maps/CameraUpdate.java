// Stand-in for the Google Maps SDK, which cannot be had here (see README): only what InTouch calls.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    private final LatLng target;
    private final float zoom, scrollX, scrollY;

    CameraUpdate(LatLng target, float zoom, float scrollX, float scrollY) {
        this.target = target;
        this.zoom = zoom;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    CameraPosition apply(Projection projection, CameraPosition current) {
        if (target != null) return new CameraPosition(target, zoom);
        Point center = projection.toScreenLocation(current.target);
        return new CameraPosition(projection.fromScreenLocation(new Point(center.x + (int) scrollX, center.y + (int) scrollY)), current.zoom);
    }
}
