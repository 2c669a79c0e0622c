/*
 * A fragment that prices insurance in two stages for the insurer passed to newInstance. The quote
 * button sends the license plate to the server; if the returned next possible issue date has
 * already passed, the result is shown, otherwise a renewal message appears. Any failure opens a
 * dialog that offers either a sales agent contact or the second stage. In the second stage,
 * fetchVehicleClasses swaps the plate field for a vehicle form backed by cached or downloaded
 * classes, and the tariff button sends the entered specs, fills the returned detail with them and
 * shows it. Both results go through showQuote, which stores the detail app-wide and switches the
 * host activity to its price page, while a location client connected in onResume and disconnected
 * in onPause keeps latitude and longitude for the contact profile.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.log.LocationPermissions;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.business.prefs.VehicleClassCache;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.UserProfile;
import com.lansator.siemprelisto.dal.model.VehicleClass;
import com.lansator.siemprelisto.dal.model.VehicleDetail;
import com.lansator.siemprelisto.dal.model.VehicleSpecs;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.InputValidator;
import com.lansator.siemprelisto.util.IntArrayUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is its own dialog dismiss listener, permission result callback, location client
 * callback and location listener, so it passes this to each of those APIs.
 */
public class SOATQuoteFragment extends Fragment implements DialogInterface.OnDismissListener,
        ActivityCompat.OnRequestPermissionsResultCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    @Bind(R.id.fragment_container)
    View mLayout;

    @Bind(R.id.lbl_quote_license_plate)
    TextView lblLicense;

    @Bind(R.id.lbl_quote_vehicle_class)
    TextView lblVehicleClass;

    @Bind(R.id.lbl_quote_vehicle_year)
    TextView lblVehicleYear;

    @Bind(R.id.lbl_quote_cylinder_capacity)
    TextView lblCylinderCapacity;

    @Bind(R.id.lbl_quote_passengers)
    TextView lblPassengersCapacity;

    @Bind(R.id.lbl_quote_load_capacity)
    TextView lblWeightCapacity;

    @Bind(R.id.txt_quote_license_plate)
    EditText txtLicensePlate;

    @Bind(R.id.txt_quote_vehicle_year)
    EditText txtVehicleYear;

    @Bind(R.id.txt_quote_cylinder_capacity)
    EditText txtCylinderCapacity;

    @Bind(R.id.txt_quote_passengers)
    EditText txtPassengersCapacity;

    @Bind(R.id.txt_quote_load_capacity)
    EditText txtLoadCapacity;

    @Bind(R.id.sp_quote_vehicle_class)
    Spinner spVehicleClass;

    @Bind(R.id.btn_quote)
    Button btnQuote;

    @Bind(R.id.btn_tariff)
    Button btnTariff;

    /**
     * Backs the spinner adapter and is indexed by spinner position in onItemSelected. It is null
     * until fetchVehicleClasses loads it from the cache or the server.
     */
    List<VehicleClass> vehicleClasses;

    /**
     * Set only by onItemSelected. It stays 0 until a class is selected and is passed both to the
     * input validators and in the tariff request.
     */
    int vehicleClassId;

    /**
     * Shared by all three requests: each new request replaces the reference, and each callback
     * dismisses whatever dialog the field holds when it returns.
     */
    ProgressDialog progressDialog;

    Insurer provider;

    /**
     * Kept from the selection because this description is copied into the tariff response before
     * display.
     */
    String vehicleClassName;

    SiempreListoAPI api;

    String userName;

    /**
     * Both stay 0.0 until saveLocation runs, which is the only place they change.
     */
    double latitude;
    double longitude;

    private GoogleApiClient locationClient;
    private LocationRequest locationRequest;

    /**
     * getClass() gives the runtime class, so log entries carry the simple name of the actual
     * instance's class.
     */
    final String tag = getClass().getSimpleName();

    /**
     * The insurer goes into the arguments under the key "provider". onCreate reads it back with that
     * exact key, so both places must change together.
     */
    public static SOATQuoteFragment newInstance(Insurer provider) {
        SOATQuoteFragment fragment = new SOATQuoteFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("provider", provider);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cast requires the root of fragment_quote to be a NestedScrollView; any other root
        // throws ClassCastException here.
        NestedScrollView v = (NestedScrollView)inflater.inflate(R.layout.fragment_quote, container,
                false);

        // Must run before the watchers are added, because the text fields stay null until binding
        // fills them.
        ButterKnife.bind(this, v);

        // Each text field gets its own watcher, built with this fragment and the field it watches.
        txtLicensePlate.addTextChangedListener(new QuoteTextWatcher(this, txtLicensePlate));
        txtVehicleYear.addTextChangedListener(new QuoteTextWatcher(this, txtVehicleYear));
        txtCylinderCapacity.addTextChangedListener(new QuoteTextWatcher(this, txtCylinderCapacity));
        txtPassengersCapacity.addTextChangedListener(new QuoteTextWatcher(this, txtPassengersCapacity));
        txtLoadCapacity.addTextChangedListener(new QuoteTextWatcher(this, txtLoadCapacity));

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment not made through newInstance, so this line depends
        // on the bundle set there.
        provider = (Insurer)getArguments().getSerializable("provider");

        // The session is read once, so the user name and token used below stay fixed for the
        // fragment's life.
        Session session = new SessionStore(getContext()).getSession();

        // The user name is later sent as the profile id in the contact dialog.
        userName = session.getUserName();

        api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl(), session.getToken());

        // The client is only built here; onResume connects it, which leads to onConnected or
        // onConnectionFailed.
        locationClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Asks for high accuracy updates every 10 * 60 * 1000 = 600000 ms (10 minutes), but
        // accepts them as often as every 60000 ms (1 minute).
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 60 * 1000L)
                .setFastestInterval(60 * 1000L);
    }

    /**
     * Runs after each successful connect from onResume. With permission, a last known location is
     * stored at once; only when there is none are updates requested, and those go to
     * onLocationChanged until onPause removes them.
     */
    @Override
    public void onConnected(Bundle savedInstanceState) {
        AppLogger.INSTANCE.put(tag, "Location services connected.");

        // Either permission is enough. The request starts only when fine and coarse are both
        // missing, and in that case no location is read on this connection.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        }
        else {
            if (LocationServices.FusedLocationApi.getLastLocation(locationClient) != null)
                saveLocation(LocationServices.FusedLocationApi.getLastLocation(locationClient));
            else
                LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLogger.INSTANCE.put(tag, "Location services suspended. Please reconnect.");
    }

    /**
     * When Play services can resolve the problem, its resolution screen is started from the
     * activity, so the result with code 9000 reaches the activity rather than this fragment;
     * otherwise only the error code is logged.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                int RESOLUTION_REQUEST_CODE = 9000;
                connectionResult.startResolutionForResult(getActivity(), RESOLUTION_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
        else {
            AppLogger.INSTANCE.put(tag, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        saveLocation(location);
    }

    /**
     * The permissions are requested through ActivityCompat on the activity, so this method runs
     * only when the host activity passes the result on. A grant reads no location here; it only
     * lets a later onConnected read one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 0 is the request code used when asking for the location permissions
        if (requestCode == 0) {

            AppLogger.INSTANCE.put(tag, "Received response for contact permissions request.");

            // PERMISSION_GRANTED is 0, so an array of all zeros means each requested permission
            // was granted, and any -1 entry takes the refusal branch.
            if (IntArrayUtil.isAllZero(grantResults)) {
                Snackbar.make(mLayout, R.string.permission_available_location,
                        Snackbar.LENGTH_SHORT).show();
            }
            else {
                AppLogger.INSTANCE.put(tag, "Location permissions were NOT granted.");
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with onPause(), which removes the update listener and calls disconnect() on the same
        // client.
        locationClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are removed before disconnect() is called on the client. The removal is skipped entirely
        // when isConnected() is false.
        if (locationClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
            locationClient.disconnect();
        }
    }

    /**
     * Stores both coordinates from the same fix for the contact profile built in dialogListener.
     */
    private void saveLocation(Location location) {
        AppLogger.INSTANCE.put(tag, location.toString());
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * Both branches use request code 0, the value onRequestPermissionsResult checks, with the same
     * permission array.
     */
    private void requestLocationPermission() {
        AppLogger.INSTANCE.put(tag, "LOCATION permission has NOT been granted. Requesting permission.");

        // The rationale is shown only when both permissions call for one. The indefinite snackbar
        // stays until OK is tapped, and only that tap sends the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AppLogger.INSTANCE.put(tag, "Displaying location permission rationale to provide additional context.");
            Snackbar.make(mLayout, R.string.permission_location_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(getActivity(), LocationPermissions.locationPermissions, 0);
                        }
                    })
                    .show();
        }
        else {
            ActivityCompat.requestPermissions(getActivity(), LocationPermissions.locationPermissions, 0);
        }
    }

    /**
     * Switches the screen to the vehicle form and fills the class spinner. The tariff button stays
     * disabled until populateVehicleClasses runs, so it is unusable while the list loads, and it
     * stays disabled after a failed request because nothing else here enables it. A cached
     * non-empty list skips both the server and the progress dialog.
     */
    final void fetchVehicleClasses() {
        btnTariff.setEnabled(false);

        VehicleClassCache cache = new VehicleClassCache(getContext());

        vehicleClasses = cache.loadVehicleClasses();

        if (vehicleClasses == null || vehicleClasses.isEmpty()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Recuperando clase de vehículos...");
            progressDialog.show();

            // Classes are requested by the insurer's code. The callback runs after this method has
            // already switched the form's visibility below.
            api.getVehicleClass(provider.getCodigoAseguradora(), new Callback<List<VehicleClass>>() {
                @Override
                public void success(List<VehicleClass> result, Response response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    VehicleClassCache cache = new VehicleClassCache(getContext());

                    // Saving the result lets the next call take the cache branch and skip this
                    // request.
                    cache.saveVehicleClasses(result);

                    vehicleClasses = result;

                    populateVehicleClasses();
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.INSTANCE.write(tag, "Error trying to quote insurance. " + Log.getStackTraceString(error));
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // A network failure opens NoConnectionActivity. For other failures the body is
                    // parsed: a ResponseStatus with status "warning" shows the server's own
                    // message, any other ResponseStatus shows insurance_error, and a body of
                    // another kind shows error_on_server.
                    if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                        Intent intent = new Intent(getActivity(), NoConnectionActivity.class);
                        startActivity(intent);
                    } else {

                        Object responseBody = AppUtils.errorStatus(error);
                        if (responseBody instanceof ResponseStatus) {
                            ResponseStatus body = (ResponseStatus)responseBody;
                            if (body != null && body.getStatus() != null && "warning".equals(body.getStatus())) {
                                Toast.makeText(getActivity(), body.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.insurance_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
        else {
            populateVehicleClasses();
        }
        // These visibility changes take effect at once, before any server reply. The load capacity
        // row is left alone because onItemSelected shows or hides it per class.
        lblLicense.setVisibility(View.GONE);
        txtLicensePlate.setVisibility(View.GONE);
        btnQuote.setVisibility(View.GONE);
        lblVehicleClass.setVisibility(View.VISIBLE);
        lblVehicleYear.setVisibility(View.VISIBLE);
        lblCylinderCapacity.setVisibility(View.VISIBLE);
        lblPassengersCapacity.setVisibility(View.VISIBLE);
        spVehicleClass.setVisibility(View.VISIBLE);
        txtVehicleYear.setVisibility(View.VISIBLE);
        txtCylinderCapacity.setVisibility(View.VISIBLE);
        txtPassengersCapacity.setVisibility(View.VISIBLE);
        btnTariff.setVisibility(View.VISIBLE);
    }

    /**
     * ArrayAdapter labels each row with VehicleClass.toString(). Setting a non-empty adapter makes
     * the spinner select position 0, which reaches onItemSelected and sets the class id and name
     * before the user picks anything.
     */
    final void populateVehicleClasses() {
        ArrayAdapter<VehicleClass> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, vehicleClasses);

        spVehicleClass.setAdapter(adapter);
        btnTariff.setEnabled(true);
    }

    /**
     * The position indexes vehicleClasses, the same list the adapter was built from. Descriptions
     * are matched exactly: for "CARGA O MIXTO" the load field is shown empty with no error, ready
     * to fill in. For any other description the field is hidden and set to "0", which
     * getTariffInformation parses as 0.0.
     */
    @OnItemSelected(R.id.sp_quote_vehicle_class)
    void onItemSelected(int position) {
        VehicleClass classType = vehicleClasses.get(position);
        vehicleClassId = classType.getVehicleClassId();
        vehicleClassName = classType.getDescription();
        // Only these vehicle classes ask for a load capacity
        if (classType.getDescription().equals("CAMPEROS O CAMIONETAS") || classType.getDescription().equals("CARGA O MIXTO")) {
            lblWeightCapacity.setVisibility(View.VISIBLE);
            txtLoadCapacity.setVisibility(View.VISIBLE);
            txtLoadCapacity.setText("");
            txtLoadCapacity.setError(null);
            txtLoadCapacity.clearFocus();
        } else {
            lblWeightCapacity.setVisibility(View.GONE);
            txtLoadCapacity.setVisibility(View.GONE);
            txtLoadCapacity.setText("0");
        }
    }

    @OnClick(R.id.btn_quote)
    void getQuoteInformation() {
        final String licensePlate = txtLicensePlate.getText().toString().trim();

        // The plate goes through InputValidator before anything is sent; a failed check ends here
        // with the input_not_filled toast.
        if (InputValidator.checkLicensePlate(txtLicensePlate, true)) {
            // btnQuote stays disabled during the request. Success enables it again, but after a
            // failure only the dialog's negative button does.
            btnQuote.setEnabled(false);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Cotizando su póliza");
            progressDialog.show();

            api.getInsurancePolicyExpiration(provider.getCodigoAseguradora(), licensePlate, new Callback<VehicleDetail>() {
                @Override
                public void success(VehicleDetail quote, Response response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Calendar calendar = Calendar.getInstance();
                    btnQuote.setEnabled(true);

                    // The date is compared with the current moment. Yesterday counts as passed and
                    // shows the quote, while next month, or exactly now, shows the renewal message
                    // instead.
                    if (quote.getNextPossibleIssueDate().before(calendar.getTime())) {
                        showQuote(quote);
                    } else {
                        String date = AppUtils.formatDate(quote.getNextPossibleIssueDate());
                        // The date is formatted by AppUtils.formatDate, and this fragment is
                        // handed to the message as an OnDismissListener whose onDismiss finishes
                        // the activity.
                        AppUtils.showInfoMessage(getActivity(), "Información", "Su póliza se encuentra vigente y podrá renovarla a partir del " + date + ".", SOATQuoteFragment.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.INSTANCE.write(tag, "Error trying to quote insurance. " + Log.getStackTraceString(error));
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // A null error skips both the kind check and the parsing, and ends at the
                    // service_error toast.
                    if (error != null && error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                        Intent intent = new Intent(getActivity(), NoConnectionActivity.class);
                        startActivity(intent);
                    } else {

                        Object responseBody = error != null ? AppUtils.errorStatus(error) : null;
                        if (responseBody instanceof ResponseStatus) {
                            ResponseStatus body = (ResponseStatus)responseBody;
                            if (body != null && body.getStatus() != null && "warning".equals(body.getStatus())) {
                                Toast.makeText(getActivity(), body.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.insurance_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The choice dialog follows every failure, including a network error after
                    // NoConnectionActivity has been started.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Para ser contactado por un agente de venta ingrese sus datos, sino puede seguir con el proceso de compra usted mismo.")
                            .setPositiveButton("Contactar", dialogListener)
                            .setNegativeButton("Seguir con la compra", dialogListener)
                            .show();
                }
            });
        }
        else {
            Toast.makeText(getActivity(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The validators run in the order cylinder, passengers, load, year, and && stops at the first
     * failure, so later fields are not checked in that pass. The parses below rely on the
     * validators having accepted the text; load is "0" when its row is hidden.
     */
    @OnClick(R.id.btn_tariff)
    void getTariffInformation() {
        // The plate field is hidden at this stage but still holds what was typed for the quote,
        // and that text is copied into the result.
        final String licensePlate = txtLicensePlate.getText().toString().trim();
        final String vehicleYear = txtVehicleYear.getText().toString().trim();
        final String cylinderCapacity = txtCylinderCapacity.getText().toString().trim();
        final String passengersCapacity = txtPassengersCapacity.getText().toString().trim();
        final String loadCapacity = txtLoadCapacity.getText().toString().trim();

        if (InputValidator.checkCylinderCapacityInput(txtCylinderCapacity, true, vehicleClassId) && InputValidator.checkPassengerCapacityInput(txtPassengersCapacity, true, vehicleClassId)
                && InputValidator.checkLoadCapacityInput(txtLoadCapacity, true, vehicleClassId)  && InputValidator.checkVehicleYear(txtVehicleYear, true)) {
            btnTariff.setEnabled(false);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Tarifando su vehiculo");
            progressDialog.show();

            // Declared final so the callback reads the same specs when it fills the result.
            final VehicleSpecs vehicleSpecs = new VehicleSpecs();
            vehicleSpecs.setVehicleClassId(vehicleClassId);
            vehicleSpecs.setModel(Integer.valueOf(vehicleYear));
            vehicleSpecs.setCylinderCapacity(Integer.valueOf(cylinderCapacity));
            vehicleSpecs.setPassengerCapacity(Integer.valueOf(passengersCapacity));
            vehicleSpecs.setLoadCapacity(Double.valueOf(loadCapacity));

            api.getVehicleTariff(provider.getCodigoAseguradora(), vehicleSpecs, new Callback<VehicleDetail>() {
                @Override
                public void success(VehicleDetail quote, Response response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();


                    // The server's detail is filled with the entered values, so the shown vehicle
                    // matches the form, including the class description taken from the spinner.
                    quote.setPlate(licensePlate);
                    quote.setVehicleClass(vehicleSpecs.getVehicleClassId());
                    quote.setVehicleClassDescription(vehicleClassName);
                    quote.setModel(vehicleSpecs.getModel());
                    quote.setEngineDisplacement(vehicleSpecs.getCylinderCapacity());
                    quote.setPassengerCapacity(vehicleSpecs.getPassengerCapacity());
                    quote.setLoadCapacity(vehicleSpecs.getLoadCapacity());
                    btnTariff.setEnabled(true);
                    showQuote(quote);
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.INSTANCE.write(tag, "Error trying to quote insurance. " + Log.getStackTraceString(error));
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                        Intent intent = new Intent(getActivity(), NoConnectionActivity.class);
                        startActivity(intent);
                    } else {

                        Object responseBody = AppUtils.errorStatus(error);
                        if (responseBody instanceof ResponseStatus) {
                            ResponseStatus body = (ResponseStatus)responseBody;
                            if (body != null && body.getStatus() != null && "warning".equals(body.getStatus())) {
                                Toast.makeText(getActivity(), body.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.insurance_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The button is also enabled again on failure, so the user can retry the
                    // tariff directly.
                    btnTariff.setEnabled(true);
                }
            });
        }
        else {
            Toast.makeText(getActivity(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The host activity must hold appBarLayout, view_pager, main_container and price_container; if
     * one is missing, its lookup returns null and the next call on it throws. The vehicle is
     * stored on the app singleton before the pager is refreshed.
     */
    private void showQuote(VehicleDetail quote) {

        SiempreListoApp.getInstance().setVehicle(quote);

        AppBarLayout layout = (AppBarLayout)getActivity().findViewById(R.id.appBarLayout);
        layout.setExpanded(true);

        ViewPager pager = (ViewPager)getActivity().findViewById(R.id.view_pager);
        // Index 1 is the pager's second page, and notifyDataSetChanged makes the pager query its
        // adapter again.
        pager.setCurrentItem(1);
        pager.getAdapter().notifyDataSetChanged();

        LinearLayout containerLayout = (LinearLayout)getActivity().findViewById(R.id.main_container);

        LinearLayout priceLayout = (LinearLayout)getActivity().findViewById(R.id.price_container);

        containerLayout.setVisibility(View.GONE);
        priceLayout.setVisibility(View.VISIBLE);

        // getDecimalFormatSymbols returns a copy, so the new separator takes effect only through
        // setDecimalFormatSymbols. With '.' as the grouping separator, a total of 450000 becomes
        // "450.000" before it goes into the price_amount string.
        DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault());
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

        symbols.setGroupingSeparator('.');
        formatter.setDecimalFormatSymbols(symbols);

        TextView txtPrice = (TextView)priceLayout.findViewById(R.id.lbl_price);
        txtPrice.setText(String.format(getString(R.string.price_amount), formatter.format(quote.getTotal())));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Ends getActivity() for every dialog that uses this fragment as its dismiss listener.
        getActivity().finish();
    }

    // Positive: ask to be contacted by a sales agent; negative: continue with the tariff form
    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the two buttons set on the failure dialog are handled; any other which value
            // does nothing.
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    // The profile carries userName, the plate and the last saved coordinates, which
                    // are 0.0/0.0 if no location has arrived yet.
                    UserProfile profile = new UserProfile();
                    profile.setIdUsuario(userName);
                    profile.setPlaca(txtLicensePlate.getText().toString().trim());
                    profile.setLatitud(latitude);
                    profile.setLongitud(longitude);

                    // This fragment is passed along again, so closing the contact dialog can reach
                    // onDismiss.
                    AppUtils.showContactDialog(getActivity(), api, profile, null, provider, SOATQuoteFragment.this);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // Enabled again before fetchVehicleClasses hides it, so the button is not left
                    // disabled.
                    btnQuote.setEnabled(true);
                    fetchVehicleClasses();
                    break;
            }
        }
    };
}
