// Stand-in for Google Play services location (not the real library): hands on to the platform's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {

    public static final Api<Void> API = new Api<>();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        /** Platform listeners registered for each listener of the app, to remove them again. */
        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        /** The newest last known location of the enabled providers, or null when none has one. */
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            final LocationManager manager = locationManager(client);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                final Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        /** High accuracy asks the GPS provider, other priorities the network provider (else the passive one). */
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            final LocationListener listener) {
            removeLocationUpdates(client, listener);
            final LocationManager manager = locationManager(client);
            String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (!manager.getAllProviders().contains(provider)) {
                provider = LocationManager.PASSIVE_PROVIDER;
            }
            final android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            // Updates always come on the main looper, whatever thread asks, at most once per
            // fastest interval and with no distance filter. Play services delivers on the asking
            // thread's looper and never falls back to the passive provider.
            manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f,
                    platformListener, Looper.getMainLooper());
            registered.put(listener, platformListener);
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            final android.location.LocationListener platformListener = registered.remove(listener);
            if (platformListener != null) {
                locationManager(client).removeUpdates(platformListener);
            }
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }
    };

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
