// Stand-in for Google Play services maps (not the real library): a marker's image; nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
