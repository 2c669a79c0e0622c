/*
 * Runs a text search, received through an ACTION_SEARCH intent, over locally stored company lines,
 * benefits and prizes, and shows the matches in three tabs. onCreate stores the query and calls
 * performSearch, which resets the three result lists and feeds the stored data through the filter
 * methods; setupViewPager then builds the tabs from those lists. Menu items re-sort or
 * distance-filter the same lists in place and rebuild the tabs. A Play services client, connected
 * in onStart and disconnected in onStop, supplies the last known location for the nearest
 * ordering. A flag saying whether location updates were requested is kept in shared preferences
 * across pause and resume.
 */
package com.lansator.siemprelisto.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.log.LocationPermissions;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.PrizeStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Branch;
import com.lansator.siemprelisto.dal.model.Category;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.adapter.FragmentTabsAdapter;
import com.lansator.siemprelisto.ui.fragment.ProvidersBenefitsPrizesFragment;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.IntArrayUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Performs searches on user query and displays the results.
 */
public class SearchableActivity extends AppCompatActivity implements
        android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback,
        ConnectionCallbacks,
        OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener {
    // The entry point to Google Play Services, used by the Fused Location Provider.
    private GoogleApiClient apiClient;
    /**
     * Private preferences file that holds the updates-requested flag; it is read in onResume.
     */
    private SharedPreferences preferences;
    /**
     * Editor obtained once in onCreate and reused by onPause and onResume to write the flag.
     */
    private SharedPreferences.Editor preferencesEditor;
    // Track whether the user has requested location updates.
    private boolean updatesRequested;
    /**
     * Search text taken from the intent. It stays null unless the activity was started with
     * ACTION_SEARCH, and every filter method compares fields against it.
     */
    private String query;
    /**
     * Each result list is recreated empty by performSearch and then mutated in place by sorting
     * and distance filtering. Until performSearch runs, the lists are null.
     */
    private List<Provider> directoryItems;
    private List<Benefit> benefitItems;
    private List<Remission> prizeItems;
    private ViewPager viewPager;
    /**
     * Anchor view for the permission snackbars.
     */
    private View coordinatorView;
    /**
     * Log tag passed to AppLogger, and read by helpers that hold a reference to this activity.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Creates a new adapter on every call, so calling it again after the lists change is how the
     * tabs are refreshed. Each tab's fragment receives only its own list, with null for the other
     * two.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager());
        adapter.addFragment(ProvidersBenefitsPrizesFragment.newInstance(directoryItems, null, null), "DIRECTORIO");
        adapter.addFragment(ProvidersBenefitsPrizesFragment.newInstance(null, benefitItems, null), "BENEFICIOS");
        adapter.addFragment(ProvidersBenefitsPrizesFragment.newInstance(null, null, prizeItems), "PREMIOS");
        viewPager.setAdapter(adapter);
    }

    /**
     * Gathers the providers of all of one profile's categories into a single list before
     * filtering. A provider listed under several categories is therefore tested more than once but
     * added at most once, because filterDirectory checks contains. The profile's benefits and
     * remissions go straight to their own filters.
     */
    private void applySearchResults(final CompanyProfile profile) {
        // check for directory results
        if (profile.getServices() != null) {
            List<Provider> providers = new ArrayList<Provider>();
            // here we have providers by category
            for (Category category : profile.getProvidersByCategory()) {
                if (category.getProviders() != null) {
                    providers.addAll(category.getProviders());
                }
            }
            // add the matching providers to the directory
            filterDirectory(providers);
        }
        // check for benefits results
        if (profile.getBenefits() != null) {
            filterBenefits(profile.getBenefits());
        }
        // check for prizes results
        if (profile.getRemissions() != null) {
            filterPrizes(profile.getRemissions());
        }
    }

    /**
     * Adds each provider whose company name, sector description, sector or company description
     * matches the query through AppUtils.containsIgnoreAccents. For a provider with at least one
     * service, the categories and description of the first service are also tested; later services
     * are never examined. The method appends to directoryItems, so the list must already exist.
     */
    private void filterDirectory(List<Provider> promotions) {
        for (Provider promotion : promotions) {
            // providers with services also match on their first service
            if (promotion.getListadoServicios() != null && !promotion.getListadoServicios().isEmpty()) {
                if (AppUtils.containsIgnoreAccents(query, promotion.getRazonSocial()) ||
                        AppUtils.containsIgnoreAccents(query, promotion.getSectorRubroDescripcion()) ||
                        AppUtils.containsIgnoreAccents(query, promotion.getSectorRubro()) ||
                        AppUtils.containsIgnoreAccents(query, promotion.getDescripcionEmpresa()) ||
                        AppUtils.containsAnyIgnoreAccents(query, promotion.getListadoServicios().get(0).getCategorias()) ||
                        AppUtils.containsIgnoreAccents(query, promotion.getListadoServicios().get(0).getDescription())) {
                    // The contains check keeps a provider from being listed twice when it appears
                    // in several categories or profiles.
                    if (!directoryItems.contains(promotion)) {
                        directoryItems.add(promotion);
                    }
                }
            } else {
                if (AppUtils.containsIgnoreAccents(query, promotion.getRazonSocial()) ||
                        AppUtils.containsIgnoreAccents(query, promotion.getSectorRubroDescripcion()) ||
                        AppUtils.containsIgnoreAccents(query, promotion.getSectorRubro()) ||
                        AppUtils.containsIgnoreAccents(query, promotion.getDescripcionEmpresa())) {
                    if (!directoryItems.contains(promotion)) {
                        directoryItems.add(promotion);
                    }
                }
            }
        }
    }

    /**
     * Tests the benefit's title, description and conditions, plus its provider's sector, company
     * name and company description. getProvider() is dereferenced for every benefit that passes
     * the status test. The method is called for profile benefits and again for the BenefitStore
     * list, so the contains check is what keeps a benefit found in both from being listed twice.
     */
    private void filterBenefits(List<Benefit> products) {
        for (Benefit product : products) {
            // only benefits without detail or of type 1
            if (product.getDetail() == null || product.getDetail().getStatus() == 1) {
                if (AppUtils.containsIgnoreAccents(query, product.getTitle()) ||
                        AppUtils.containsIgnoreAccents(query, product.getDescription()) ||
                        AppUtils.containsIgnoreAccents(query, product.getProvider().getSectorRubro()) ||
                        AppUtils.containsIgnoreAccents(query, product.getProvider().getRazonSocial()) ||
                        AppUtils.containsIgnoreAccents(query, product.getProvider().getDescripcionEmpresa()) ||
                        AppUtils.containsIgnoreAccents(query, product.getConditions())) {
                    if (!benefitItems.contains(product)) {
                        benefitItems.add(product);
                    }
                }
            }
        }
    }

    /**
     * Same matching as filterBenefits, applied to remissions and gated on the assignment detail's
     * estado. Prizes found both in profiles and in PrizeStore are added only once.
     */
    private void filterPrizes(List<Remission> coupons) {
        for (Remission coupon : coupons) {
            // only prizes without assignment detail or of type 1
            if (coupon.getDetalleAsignacion() == null || coupon.getDetalleAsignacion().getEstado() == 1) {
                if (AppUtils.containsIgnoreAccents(query, coupon.getTitle()) ||
                        AppUtils.containsIgnoreAccents(query, coupon.getDescription()) ||
                        AppUtils.containsIgnoreAccents(query, coupon.getProvider().getSectorRubro()) ||
                        AppUtils.containsIgnoreAccents(query, coupon.getProvider().getRazonSocial()) ||
                        AppUtils.containsIgnoreAccents(query, coupon.getProvider().getDescripcionEmpresa()) ||
                        AppUtils.containsIgnoreAccents(query, coupon.getConditions())) {
                    if (!prizeItems.contains(coupon)) {
                        prizeItems.add(coupon);
                    }
                }
            }
        }
    }

    /**
     * Starts updates when at least one of fine or coarse location is granted, and starts the
     * permission flow when both are denied. It is called only from onConnected, so the client is
     * connected at that point. The request uses default LocationRequest settings, and the updates
     * it produces arrive in onLocationChanged, which ignores them.
     */
    private void startLocationUpdates() {
        // The final argument of the request is this activity as location listener.
        int permissionCheckFine = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCheckCoarse = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionCheckFine != PackageManager.PERMISSION_GRANTED &&
                permissionCheckCoarse != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            LocationRequest locationRequest = new LocationRequest();
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    /**
     * The indefinite rationale snackbar is shown only when the system asks for a rationale for
     * both permissions; otherwise the request is made directly. Both paths use request code 0,
     * which onRequestPermissionsResult treats as the location request.
     */
    private void requestLocationPermission() {
        AppLogger.INSTANCE.put(tag, "LOCATION permission has NOT been granted. Requesting permission.");
        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        // For example if the user has previously denied the permission.
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AppLogger.INSTANCE.put(tag, "Displaying location permission rationale to provide additional context.");
            Snackbar.make(coordinatorView, R.string.permission_location_rationale,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    android.support.v4.app.ActivityCompat.requestPermissions(SearchableActivity.this,
                            LocationPermissions.locationPermissions,
                            0);
                }
            }).show();
        } else {
            // Location permissions have not been granted yet. Request them directly.
            android.support.v4.app.ActivityCompat.requestPermissions(this,
                    LocationPermissions.locationPermissions,
                    0);
        }
    }

    /**
     * Called only from onStop, after it has confirmed that the client is connected.
     */
    private void stopLocationUpdates() {
        com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    // Performs the search over the locally stored lines, benefits and prizes
    private void performSearch() {
        // In debug mode, a diagnostic carrying the device ID, this class name and the query is
        // sent on a new thread so the network call stays off the main thread. That thread reads
        // the session again from SessionStore to get the user name.
        Session session = new SessionStore(this).getSession();
        if (session != null && session.isDebugMode()) {
            final DeviceMessage diagnostic = new DeviceMessage();
            diagnostic.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            diagnostic.setDescription(getClass().getSimpleName());
            diagnostic.setRequestContent(query);
            diagnostic.setResponseContent(null);
            diagnostic.setSuccessful(true);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    SiempreListoAPI service = RestClientFactory.createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
                    AppUtils.sendDiagnostic(service, new SessionStore(SearchableActivity.this).getSession().getUserName(), diagnostic);
                }
            }).start();
        }
        // Fresh lists on each call keep results from an earlier search from carrying over; the
        // filters then add into them.
        directoryItems = new ArrayList<>();
        benefitItems = new ArrayList<>();
        prizeItems = new ArrayList<Remission>();
        // Stored lines are scanned first, then the standalone benefits and prizes. These may
        // repeat items already found, and the filters' contains checks drop such duplicates.
        List<CompanyProfile> linesSaved = new CompanyStore(this).getLines();
        // we search for both user promotions and user benefits
        for (CompanyProfile profile : linesSaved) {
            applySearchResults(profile);
        }
        List<Benefit> benefitsSaved = new BenefitStore(this).getBenefits();
        if (benefitsSaved != null) {
            filterBenefits(benefitsSaved);
        }
        List<Remission> prizesSaved = new PrizeStore(this).getPrizes();
        if (prizesSaved != null) {
            filterPrizes(prizesSaved);
        }
    }

    /**
     * Returns true only when Play services reports SUCCESS. Otherwise it shows the platform error
     * dialog, wrapped in CustomDialogFragment, when one is available, and returns false so the
     * caller skips the location work.
     */
    private boolean checkPlayServices() {
        boolean result = false;
        // The ConnectionResult.SUCCESS constant identifies a successful outcome.
        // Although you can perform other operations when Google Play services is unavailable,
        // the following code checks for a successful connection before performing
        // GoogleApiClient operations.
        com.google.android.gms.common.GoogleApiAvailability apiAvailability = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int status = apiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            // An error occurred. Show a dialog to the user with instructions on how to fix the error.
            Dialog errorDialog = apiAvailability.getErrorDialog(this, status, 0);
            if (errorDialog != null) {
                CustomDialogFragment errorFragment = new CustomDialogFragment();
                errorFragment.setDialog(errorDialog);
                errorFragment.show(getSupportFragmentManager(), "LocationSample");
            }
        } else {
            AppLogger.INSTANCE.put("LocationSample", getString(R.string.play_services_available));
            result = true;
        }
        return result;
    }

    // New location received; nothing to do
    @Override
    public void onLocationChanged(Location location) {
    }

    // Connected to Google Play services
    @Override
    public void onConnected(Bundle bundle) {
        // updatesRequested is set to false in onCreate and restored from preferences in onResume,
        // so updates start on connect only when the stored flag is true.
        if (updatesRequested) {
            startLocationUpdates();
        }
    }

    // Connection to Google Play services failed; nothing to do
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    // Connection to Google Play services suspended; nothing to do
    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Besides the default back handling, this opens CompanyActivity and finishes this
        // activity, so back leads to the company screen.
        startActivity(new Intent(this, CompanyActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_tabs);
        coordinatorView = findViewById(R.id.coordinatorLayout);
        // initialize Toolbar and ActionBar versions
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title and Up button are set only when a support action bar exists.
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.my_search);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        // Only an ACTION_SEARCH intent sets the query, logs the analytics event and fills the
        // result lists. For any other action the lists stay null and the tabs are built from null
        // lists.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            // Google Analytics Native
            com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(getApplicationContext())
                    .newTracker(Environment2.DEFAULT.getAnalyticsId());
            // The analytics label combines a fixed prefix with the raw query text.
            tracker.setScreenName("Pantalla principal");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("Compañías").setAction("click").setLabel("Busqueda – " + query).build());
            // Must run before setupViewPager below, because the tab fragments are created from the
            // lists this call fills.
            performSearch();
        }
        // The editor is kept for later writes; the apply call here has no pending changes to save.
        preferences = getSharedPreferences("com.example.android.location.SHARED_PREFERENCES", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.apply();
        // Build the Play services client for use by the Fused Location Provider.
        apiClient = new GoogleApiClient.Builder(this).addApi(com.google.android.gms.location.LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        // Reset on every creation; onResume later replaces it with the stored value if one exists.
        updatesRequested = false;
        // get a reference to the views
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tabs are built and attached only when the layout contains a view pager.
        if (viewPager != null) {
            setupViewPager(viewPager);
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        if (viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.order_by_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.menu_order_price:
                // A Benefit instance serves as the Comparator for the price order. Rebuilding the
                // tabs passes the reordered list to new fragments.
                Collections.sort(benefitItems, new Benefit());
                setupViewPager(viewPager);
                return true;
            case R.id.menu_order_points:
                // Benefits and remissions are sorted by their natural ordering, and the prizes are
                // then reversed, so the two tabs come out in opposite directions. The directory
                // tab is not reordered.
                Collections.sort(benefitItems);
                Collections.sort(prizeItems);
                Collections.reverse(prizeItems);
                setupViewPager(viewPager);
                return true;
            case R.id.menu_order_near:
                // This item needs a granted location permission, available Play services and a
                // non-null last location. If any of these is missing, nothing is reordered, yet
                // the item is still reported as handled.
                int permissionCheckFine = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int permissionCheckCoarse = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permissionCheckFine != PackageManager.PERMISSION_GRANTED &&
                        permissionCheckCoarse != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    if (checkPlayServices()) {
                        // getLastLocation can return null when no location is known, and in that
                        // case the lists are left as they are.
                        Location location = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient);
                        if (location != null) {
                            AppUtils utils = new AppUtils();
                            // First, every item's branch list is replaced by the result of
                            // filterItemsByDistance with the current coordinates and -1. Benefits
                            // and prizes do this through their provider.
                            for (int i = 0; i < directoryItems.size(); i++) {
                                List<Branch> shops = utils.filterItemsByDistance(directoryItems.get(i).getSucursales(),
                                        location.getLatitude(), location.getLongitude(), -1);
                                directoryItems.get(i).setSucursales(shops);
                            }
                            for (int i = 0; i < benefitItems.size(); i++) {
                                List<Branch> shops = utils.filterItemsByDistance(benefitItems.get(i).getProvider().getSucursales(),
                                        location.getLatitude(), location.getLongitude(), -1);
                                benefitItems.get(i).getProvider().setSucursales(shops);
                            }
                            for (int i = 0; i < prizeItems.size(); i++) {
                                List<Branch> shops = utils.filterItemsByDistance(prizeItems.get(i).getProvider().getSucursales(),
                                        location.getLatitude(), location.getLongitude(), -1);
                                prizeItems.get(i).getProvider().setSucursales(shops);
                            }
                            // The whole lists are then filtered by distance with the same
                            // coordinates and -1, each into a new list.
                            List<Provider> promotionsDistance = utils.filterPromotionsByDistance(directoryItems, location.getLatitude(), location.getLongitude(), -1);
                            List<Benefit> benefitsDistance = utils.filterProductsByDistance(benefitItems, location.getLatitude(), location.getLongitude(), -1);
                            List<Remission> prizesDistance = utils.filterCouponsByDistance(prizeItems, location.getLatitude(), location.getLongitude(), -1);
                            // clear followed by addAll keeps the same list objects, and
                            // setupViewPager below hands them to new fragments.
                            directoryItems.clear();
                            directoryItems.addAll(promotionsDistance);
                            benefitItems.clear();
                            benefitItems.addAll(benefitsDistance);
                            prizeItems.clear();
                            prizeItems.addAll(prizesDistance);
                            setupViewPager(viewPager);
                        }
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // commit writes synchronously, so the flag is stored before the activity leaves the
        // foreground.
        preferencesEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", updatesRequested);
        preferencesEditor.commit();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the one used by requestLocationPermission; any other code goes to the
        // superclass.
        if (requestCode != 0) {
            // handle other dangerous permissions request
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // The isAllZero check counts the request as granted only when every result is 0, the value
        // of PackageManager.PERMISSION_GRANTED. A single denial shows the not-granted message.
        AppLogger.INSTANCE.put(tag, "Received response for contact permissions request.");
        // We have requested multiple location permissions, so all of them need to be
        // checked.
        if (IntArrayUtil.isAllZero(grantResults)) {
            // All required permissions have been granted.
            Snackbar.make(coordinatorView, R.string.permission_available_location, Snackbar.LENGTH_SHORT).show();
        } else {
            AppLogger.INSTANCE.put(tag, "Location permissions were NOT granted.");
            Snackbar.make(coordinatorView, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restore whether the user has requested location updates, storing a default otherwise.
        if (preferences.contains("com.example.android.location.KEY_UPDATES_REQUESTED")) {
            // A stored flag overrides the false set in onCreate.
            updatesRequested = preferences.getBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
        } else {
            // When no flag is stored yet, false is written so later reads find a value, and
            // updatesRequested keeps the false set in onCreate.
            preferencesEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
            preferencesEditor.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the disconnect in onStop; onConnected is called back once the connection is
        // made.
        apiClient.connect();
    }

    @Override
    public void onStop() {
        if (apiClient.isConnected()) {
            stopLocationUpdates();
        }
        // Updates were already removed above while the client was still connected, and only then
        // is the client disconnected.
        apiClient.disconnect();
        super.onStop();
    }
}
