// Stand-in for Google Play services maps (not the real library): makes marker image names.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // The resource id is ignored.
        return new BitmapDescriptor();
    }
}
