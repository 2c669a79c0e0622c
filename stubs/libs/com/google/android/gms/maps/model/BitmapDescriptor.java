// Stand-in for Google Play services maps (not the real library): names a marker's image; nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the drawable resource of the image. */
    public int getResourceId() {
        return resourceId;
    }
}
