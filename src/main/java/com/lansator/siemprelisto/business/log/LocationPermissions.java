/*
 * Groups the coarse and fine location permission names into one static array.
 */
package com.lansator.siemprelisto.business.log;

import android.Manifest;

public class LocationPermissions {
    public static String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
}
