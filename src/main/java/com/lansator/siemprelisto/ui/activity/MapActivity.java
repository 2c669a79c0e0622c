/*
 * Shows a map with one marker for the user's last known location and one for each branch whose
 * names, phones, addresses and coordinates arrive as parallel serializable lists in the starting
 * intent. onCreate reads those lists and builds the location client, and onStart connects it.
 * onConnected asks for the map asynchronously, and onMapReady stores it, installs the info window
 * adapter and runs configureMap. configureMap checks permissions and Play services, reads the last
 * location, adds the markers and fits the camera to them once the map view is laid out. The
 * updates flag is written to shared preferences in onPause and read back in onResume.
 */
package com.lansator.siemprelisto.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.log.LocationPermissions;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.IntArrayUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the company branches received in the intent and the user's last known location
 * as markers on a map.
 */
public class MapActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        ConnectionCallbacks, OnConnectionFailedListener, LocationListener
        ,OnMapReadyCallback {

    /**
     * Also used as the anchor view for every snackbar about location permissions.
     */
    @Bind(R.id.map_fragment_container)
    View mLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    private static final String TAG = MapActivity.class.getSimpleName();

    /* Provides the entry point to Google Play services */
    private GoogleApiClient googleApiClient;
    /**
     * Built in onCreate with a 60 s interval, a 1 s fastest interval and high accuracy; it is used
     * only when startLocationUpdates asks for updates.
     */
    private LocationRequest locationRequest;

    // Shared preferences
    private SharedPreferences preferences;
    /**
     * Reassigned from preferences.edit() before each write, in onPause and onResume.
     */
    private SharedPreferences.Editor editor;

    /**
     * Stays null until onMapReady. initMap uses that null to decide whether to request the map,
     * and onRequestPermissionsResult uses it to decide whether markers can be added yet.
     */
    GoogleMap googleMap;

    /**
     * Branch data is parallel by index: addMarkers reads index i from branches, latitudes,
     * longitudes and, when they are non-empty, phones and addresses, so those lists must be at
     * least as long as branches.
     */
    private List<String> branches;
    private List<String> phones;
    private List<String> addresses;
    private List<Double> latitudes;
    private List<Double> longitudes;
    /**
     * Replaced by each addMarkers call; the layout listener in configureMap fits the camera to the
     * positions in this list.
     */
    List<Marker> markers;

    /* Tracks whether location updates were requested; persisted in the shared preferences. */
    private boolean requestingLocationUpdates;

    /* Display a Google Play services error dialog. This dialog box appears
 * in a DialogFragment. */
    private void showErrorDialog(int code) {
        // Request code 9000 is the one onActivityResult recognises and logs as resolved or not
        // resolved.
        Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, code,
                9000);

        // When Play services has no dialog for the code, nothing is shown.
        if (errorDialog != null) {
            CustomDialogFragment dialogFragment = new CustomDialogFragment();
            dialogFragment.setDialog(errorDialog);
            dialogFragment.show(getSupportFragmentManager(), "LocationSample");
        }
    }

    private void initMap() {
        // onConnected runs on every connect, including each onStart after an onStop, so the map is
        // requested only while none has been received yet.
        if (googleMap == null) {
            SupportMapFragment supportMapFragment =
                    (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The fragment with id map in fragment_map must be a SupportMapFragment; getMapAsync
            // later calls onMapReady on this activity.
            supportMapFragment.getMapAsync(this);
        }
    }

    private void configureMap() {
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMapToolbarEnabled(false);
        // Markers are added synchronously here, before the layout listener is registered, so the
        // listener already finds them when permission is granted. Without permission no markers
        // are added and the listener returns early.
        requestLastLocation();

        final View mapLayout = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // A dead ViewTreeObserver throws when a listener is added to it, so the listener is
        // registered only while the observer is alive.
        if (mapLayout != null && mapLayout.getViewTreeObserver().isAlive()) {
            // Once the map is laid out, fit the camera to all markers
            mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // No markers yet, nothing to fit the camera to
                            if (markers == null || markers.isEmpty()) {
                                // Returning before the listener is removed keeps it registered, so
                                // a later layout pass can still fit the camera after the markers
                                // are added, for example once permission arrives.
                                return;
                            }
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (int i = 0; i < markers.size(); i++) {
                                builder.include(markers.get(i).getPosition());
                            }

                            LatLngBounds bounds = builder.build();
                            // removeGlobalOnLayoutListener is the name used before API 16.
                            // Removing the listener here means the camera is fitted once, not on
                            // every layout pass.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            // The bounds cover every marker position, with 50 pixels of padding
                            // from the map edges.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
                        }
                    });
        }
    }

    /**
     * Returns true only on SUCCESS. Otherwise it shows the error dialog with request code 0, which
     * onActivityResult does not match and logs as an unknown request code.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            Dialog errorDialog = googleAPI.getErrorDialog(this, result,
                    0);

            if (errorDialog != null) {
                CustomDialogFragment errorFragment = new CustomDialogFragment();
                errorFragment.setDialog(errorDialog);
                errorFragment.show(getSupportFragmentManager(), "LocationSample");
            }
            return false;
        }
        AppLogger.INSTANCE.put("LocationSample", getString(R.string.play_services_available));
        return true;
    }

    /**
     * The rationale snackbar is shown only when both fine and coarse location report that a
     * rationale should be shown; otherwise the permissions are requested directly. Both paths use
     * request code 0, which onRequestPermissionsResult handles.
     */
    @SuppressWarnings("MissingPermission")
    private void requestLocationPermission() {

        // Permission has not been granted and must be requested.
        AppLogger.INSTANCE.put(TAG, "LOCATION permission has NOT been granted. Requesting permission.");

        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        // For example if the user has previously denied the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AppLogger.INSTANCE.put(TAG, "Displaying location permission rationale to provide additional context.");
            // LENGTH_INDEFINITE keeps the snackbar on screen until OK is tapped, and only that tap
            // sends the permission request.
            Snackbar.make(mLayout, R.string.permission_location_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(MapActivity.this, LocationPermissions.locationPermissions,
                                    0);
                        }
                    })
                    .show();
        } else {
            // Location permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(this, LocationPermissions.locationPermissions, 0);
        }
    }

    /* Requests location updates from the FusedLocationApi. */
    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {
        // The final argument to {@code requestLocationUpdates()} is a LocationListener
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                //Access a coarse location
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is requested only when both fine and coarse are denied; if either is
            // granted, updates are requested. requestLastLocation, by contrast, needs both
            // permissions granted.
            requestLocationPermission();
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    /* Removes location updates from the FusedLocationApi. */
    private void stopLocationUpdates() {
        // Called only from onStop while the client is connected, because the fused API needs a
        // connected client.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    private void setInfoWindowAdapter() {
        // With getInfoWindow returning null, the map keeps its default window frame and fills it
        // with the view from getInfoContents.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The temporary LinearLayout parent, with attach set to false, lets the layout
                // parameters in the XML be resolved without adding the view to any hierarchy.
                View view = getLayoutInflater().inflate(R.layout.info_window_layout,
                        new LinearLayout(MapActivity.this), false);
                TextView tvBranch = (TextView) view.findViewById(R.id.lbl_branch);
                TextView tvPhone = (TextView) view.findViewById(R.id.lbl_info);
                tvBranch.setText(marker.getTitle());
                // The user marker and any branch built without phones and addresses have a null
                // snippet, so the second line is hidden. A branch with phone P and address A shows
                // "P" and "A" on two lines.
                if (marker.getSnippet() == null){
                    tvPhone.setVisibility(View.GONE);
                }else{
                    tvPhone.setText(marker.getSnippet());
                }
                return view;
            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolvable failure starts the resolution screen with code 9000, and its result comes
        // back to onActivityResult. Any other failure shows the Play services error dialog for
        // that code instead.
        if (result.hasResolution()) {
            try {
                // Start the resolution
                result.startResolutionForResult(this,
                        9000);
            } catch (IntentSender.SendIntentException e) {
                AppLogger.INSTANCE.write(TAG, "Error " + Log.getStackTraceString(e));
            }
        } else {
            // Get the error code
            int errorCode = result.getErrorCode();
            // Get the error dialog from Google Play services
            showErrorDialog(errorCode);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Connected to Google Play services!
        // Start location updates if necessary.
        if (requestingLocationUpdates) {
            // The flag starts false in onCreate and is otherwise set only from shared preferences
            // in onResume.
            startLocationUpdates();
        }
        initMap();
    }


    /**
     * Nothing reconnects or restarts updates here; the next onStart connects again.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // The connection has been interrupted.
    }

    /**
     * Add Marker method
     * @param location current location of user
     */
    public void addMarkers(Location location) {
        // The list is replaced on each call, so the camera fit uses only markers added by the
        // latest call.
        markers = new ArrayList<>();

        // getLastLocation can return null when no location is known; in that case only the branch
        // markers are added.
        if (location != null){
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_usuario);
            LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
            Marker addLocation = googleMap.addMarker(
                    new MarkerOptions().position(current).title("Usuario").snippet(null)
                            .icon(descriptor));

            markers.add(addLocation);
        }

        // branches is dereferenced without a null check and sets the loop bound. For 3 branches,
        // indices 0 to 2 are read from latitudes and longitudes.
        if (latitudes != null && longitudes != null){
            for (int i = 0; i < branches.size(); i++){
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_empresas);
                LatLng latLng = new LatLng(latitudes.get(i), longitudes.get(i));

                Marker addMarker;
                // A snippet is added only when both phones and addresses are non-empty, and it
                // joins the entries at the same index with a newline, which the info window shows
                // on two lines.
                if (addresses != null && !addresses.isEmpty() && phones != null && !phones.isEmpty()){
                    addMarker = googleMap.addMarker(new MarkerOptions().position(latLng).
                            title(branches.get(i)).snippet(phones.get(i) + "\n" + addresses.get(i)).
                            icon(descriptor));
                }else{
                    addMarker = googleMap.addMarker(new MarkerOptions().position(latLng).
                            title(branches.get(i)).icon(descriptor));
                }

                markers.add(addMarker);
            }
        }
    }

    /**
     * Left empty, so any updates from startLocationUpdates do not move or add markers.
     */
    @Override
    public void onLocationChanged(Location location) {
    }


    @SuppressWarnings("MissingPermission")
    public void requestLastLocation() {
        Location lastLocation;

        // Both fine and coarse location must be granted here; otherwise the permission request
        // runs and no markers are added.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                //Access a coarse location
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // When Play services is unavailable, checkPlayServices has already shown its dialog
            // and no markers are added.
            if (checkPlayServices()) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                addMarkers(lastLocation);
            }
        } else {
            requestLocationPermission();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 9000 comes from onConnectionFailed and showErrorDialog. Any other code, such as the
        // 0 used by checkPlayServices, falls to default and is only logged.
        switch (requestCode) {
            // Check which request we're responding to
            case 9000:
                // The result code tells whether the problem was resolved
                if (resultCode == Activity.RESULT_OK) {
                    AppLogger.INSTANCE.put("LocationSample", getString(R.string.resolved));
                } else {
                    AppLogger.INSTANCE.put("LocationSample", getString(R.string.no_resolution));
                }
                break;
            default:
                AppLogger.INSTANCE.put("LocationSample",
                        getString(R.string.unknown_activity_request_code, requestCode));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain map_fragment_container, toolbar and the map fragment that
        // initMap and configureMap look up.
        setContentView(R.layout.fragment_map);

        // Binding must happen before mToolbar is used on the next lines.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            mToolbar.setTitle(R.string.app_map_companies);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Create the LocationRequest object
        locationRequest = LocationRequest.create();
        // The interval is 60000 ms (60 s). The fastest interval of 1000 ms lets updates arrive up
        // to once a second when other requests produce them.
        locationRequest.setInterval(60000L);
        //Use max priority
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setFastestInterval(1000L);

        // Start with updates turned off
        requestingLocationUpdates = false;

        // This file holds only the updates-requested flag written in onPause and onResume.
        preferences = getSharedPreferences("com.example.android.location.SHARED_PREFERENCES",
                Context.MODE_PRIVATE);

        // Build a new GoogleApiClient for the the LocationServices API ONLY
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();


        // The five lists are parallel by index; addMarkers reads them as described at the fields.
        branches = AppUtils.castList(getIntent().getSerializableExtra("Branch"), String.class);
        phones = AppUtils.castList(getIntent().getSerializableExtra("Phone"), String.class);
        addresses = AppUtils.castList(getIntent().getSerializableExtra("Address"),String.class);
        latitudes = AppUtils.castList(getIntent().getSerializableExtra("Latitude"), Double.class);
        longitudes = AppUtils.castList(getIntent().getSerializableExtra("Longitude"),Double.class);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up just finishes this activity and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Save the current setting for updates
        editor = preferences.edit();
        // Saved so that onResume can restore the flag.
        editor.putBoolean(
                "com.example.android.location.KEY_UPDATES_REQUESTED",
                requestingLocationUpdates
        );
        editor.apply();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 0 is the one requestLocationPermission uses.
        if (requestCode == 0) {
            //Received permission result for location permissions.
            AppLogger.INSTANCE.put(TAG, "Received response for contact permissions request.");
            // Every requested permission counts as granted only when all results equal
            // PackageManager.PERMISSION_GRANTED, which is 0.
            if (IntArrayUtil.isAllZero(grantResults)) {
                //Location permission has been granted.
                Snackbar.make(mLayout, R.string.permission_available_location,
                        Snackbar.LENGTH_SHORT)
                        .show();
                // The request came from configureMap, which found no permission and added no
                // markers; before the map is ready, onMapReady adds them itself.
                if (googleMap != null) {
                    requestLastLocation();
                }
            } else {
                AppLogger.INSTANCE.put(TAG, "Location permissions were NOT granted.");
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Get the latest preferences
        if (preferences.contains("com.example.android.location.KEY_UPDATES_REQUESTED")) {
            requestingLocationUpdates = preferences.getBoolean(
                    "com.example.android.location.KEY_UPDATES_REQUESTED", false);
        } else {
            editor = preferences.edit();
            editor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
            editor.apply();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connect with Google API
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        // If the client is connected
        if (googleApiClient.isConnected()) {
            // Updates are removed only while connected, then the client is disconnected. onStart
            // reconnects it.
            stopLocationUpdates();
        }
        // Disconnect the client
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        // googleMap must be set before setInfoWindowAdapter and configureMap run, because both of
        // them and addMarkers use it.
        if (gMap != null) {
            googleMap = gMap;
            setInfoWindowAdapter();
            configureMap();
        }
    }

}
