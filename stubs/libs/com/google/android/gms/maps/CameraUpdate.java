// Stand-in for Google Play services maps (not the real library): a camera move, kept by the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /** Stand-in only: the bounds the camera is moved to show. */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /** Stand-in only: the padding in pixels around the bounds. */
    public int getPadding() {
        return padding;
    }
}
