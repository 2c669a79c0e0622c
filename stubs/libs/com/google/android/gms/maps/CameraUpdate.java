// Stand-in for Google Play services maps (not the real library): a camera move, kept by the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLngBounds bounds;

    CameraUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /** Stand-in only: the bounds the camera is moved to show. */
    public LatLngBounds getBounds() {
        return bounds;
    }
}
