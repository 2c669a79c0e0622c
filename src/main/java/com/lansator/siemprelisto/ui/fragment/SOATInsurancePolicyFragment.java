/*
 * Collects the vehicle, policyholder and delivery data for a policy request and passes the
 * finished request to the payment page of the enclosing ViewPager. When the fragment becomes
 * visible and the app singleton holds a quoted vehicle, a chain of loaders fills the form in a
 * fixed order: vehicle classes, brands, document types (which also start person types and CIIU
 * codes), cities, delivery cities and finally the start date. Each step reads its local store
 * first. If the store is empty, it fetches from the API and saves the result before the chain
 * continues. The buy button validates the vehicle, contact, start date and delivery sections in
 * that order, and each passing section writes its part into the shared PolicyRequest. Spinner
 * callbacks keep the vehicle, the document code and the CIIU values current so that validation can
 * read them later.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemSelected;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.CiiuStore;
import com.lansator.siemprelisto.business.prefs.CityStore;
import com.lansator.siemprelisto.business.prefs.DocumentTypeStore;
import com.lansator.siemprelisto.business.prefs.PersonTypeStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.business.prefs.VehicleBrandStore;
import com.lansator.siemprelisto.business.prefs.VehicleClassCache;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Address;
import com.lansator.siemprelisto.dal.model.CityInfo;
import com.lansator.siemprelisto.dal.model.Contact;
import com.lansator.siemprelisto.dal.model.ContactPersonType;
import com.lansator.siemprelisto.dal.model.DocumentIdentifier;
import com.lansator.siemprelisto.dal.model.DocumentType;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.Item;
import com.lansator.siemprelisto.dal.model.Line;
import com.lansator.siemprelisto.dal.model.MinistryClass;
import com.lansator.siemprelisto.dal.model.PolicyRequest;
import com.lansator.siemprelisto.dal.model.Service2;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.ShippingInfo;
import com.lansator.siemprelisto.dal.model.Brand;
import com.lansator.siemprelisto.dal.model.VehicleClass;
import com.lansator.siemprelisto.dal.model.VehicleDetail;
import com.lansator.siemprelisto.dal.model.Vehicle;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.adapter.ItemSearchAdapter;
import com.lansator.siemprelisto.ui.adapter.ObjectSearchAdapter;
import com.lansator.siemprelisto.ui.adapter.ObjectSearchAdapter2;
import com.lansator.siemprelisto.ui.fragment.callback.DatePickerListener;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.InputValidator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnDismissListener so that dismissing the "no quoted vehicle" error dialog from
 * setUserVisibleHint sends the pager back to its first page.
 */
public class SOATInsurancePolicyFragment extends Fragment implements DialogInterface.OnDismissListener {

    //SOAT component inputs
    @Bind(R.id.address_container)
    View addressView;

    @Bind(R.id.contact_container)
    View contactView;

    @Bind(R.id.vehicle_container)
    View vehicleView;

    @Bind(R.id.txt_vehicle_brand_id)
    AutoCompleteTextView actvVehicleBrand;

    @Bind(R.id.txt_vehicle_line_id)
    AutoCompleteTextView actvVehicleLine;

    /**
     * Start date field. Both gaining focus and a click open the date picker. The first tap on an
     * unfocused field gives it focus without a click, so the focus handler covers the first tap
     * and the click handler covers later taps.
     */
    @Bind(R.id.txt_id_validity_date)
    EditText txtDate;

    @Bind(R.id.txt_contact_city)
    AutoCompleteTextView actvCity;

    /**
     * Shown only for the two vehicle classes checked in onVehicleClassSelected. Otherwise it is
     * hidden and set to "0", so Double.valueOf in validateVehicle still gets a number.
     */
    @Bind(R.id.txt_vehicle_load_capacity)
    EditText txtLoadCapacity;

    @Bind(R.id.lbl_vehicle_load_capacity)
    TextView lblLoadCapacity;

    /**
     * Hidden for models before 2011 by showVinForYear, which then fills it with the vin_default
     * string so the required VIN check still sees text.
     */
    @Bind(R.id.txt_vehicle_vin)
    EditText txtVin;

    @Bind(R.id.lbl_vehicle_vin)
    TextView lblVin;

    @Bind(R.id.lbl_contact_ciiu)
    TextView lblCiiu;

    @Bind(R.id.lbl_contact_first_name)
    TextView lblFirstName;

    @Bind(R.id.lbl_contact_last_name)
    TextView lblLastName;

    @Bind(R.id.lbl_contact_phone)
    TextView lblPhone;

    @Bind(R.id.lbl_contact_mobile_phone)
    TextView lblMobilePhone;

    @Bind(R.id.lbl_contact_email)
    TextView lblEmail;

    @Bind(R.id.lbl_contact_address)
    TextView lblAddress;

    @Bind(R.id.lbl_contact_city)
    TextView lblCity;

    @Bind(R.id.lbl_contact_person_type)
    TextView lblPersonType;

    @Bind(R.id.txt_contact_first_name)
    EditText txtFirstName;

    @Bind(R.id.txt_contact_last_name)
    EditText txtLastName;

    @Bind(R.id.txt_contact_phone)
    EditText txtPhone;

    @Bind(R.id.txt_contact_mobile_phone)
    EditText txtMobilePhone;

    @Bind(R.id.txt_contact_email)
    EditText txtEmail;

    @Bind(R.id.txt_contact_address)
    EditText txtAddress;

    @Bind(R.id.sp_vehicle_class_id)
    Spinner spVehicleClass;

    @Bind(R.id.sp_vehicle_service_type_id)
    Spinner spServiceType;

    @Bind(R.id.sp_contact_id_type)
    Spinner spDocumentType;

    @Bind(R.id.sp_contact_ciiu)
    Spinner spCIIU;

    @Bind(R.id.sp_contact_person_type)
    Spinner spPersonType;

    @Bind(R.id.txt_vehicle_license_plate)
    EditText txtLicensePlate;

    @Bind(R.id.txt_vehicle_cylinder_capacity)
    EditText txtCylinderCapacity;

    @Bind(R.id.txt_vehicle_year)
    EditText txtVehicleYear;

    @Bind(R.id.txt_vehicle_engine_number)
    EditText txtEngineNumber;

    @Bind(R.id.txt_vehicle_chassis_number)
    EditText txtChassisNumber;

    @Bind(R.id.txt_vehicle_passengers)
    EditText txtPassengersCapacity;

    @Bind(R.id.txt_contact_id_number)
    EditText txtDocumentNumber;

    @Bind(R.id.txt_delivery_email)
    EditText txtDeliveryEmail;

    @Bind(R.id.txt_delivery_mobile_phone)
    EditText txtDeliveryMobilePhone;

    @Bind(R.id.txt_delivery_address)
    EditText txtDeliveryAddress;

    @Bind(R.id.actv_delivery_city)
    AutoCompleteTextView actvDeliveryCity;


    @Bind(R.id.btn_contact_form)
    Button btnContactForm;


    @Bind(R.id.btn_go_address)
    Button btnGoAddress;

    @Bind(R.id.btn_address_form)
    Button btnAddressForm;

    @Bind(R.id.btn_vehicle_form)
    Button btnVehicleForm;

    @Bind(R.id.btn_go_contact)
    Button btnGoContact;

    @Bind(R.id.btn_search_contact)
    Button btnSearchContact;

    /**
     * Its entries come from the selected vehicle class. A selection writes the ministry class into
     * the vehicle and the app singleton.
     */
    @Bind(R.id.sp_vehicle_ministry_class_id)
    Spinner spMinistryVehicleClass;


    /**
     * The quoted vehicle, read from the app singleton each time the fragment becomes visible. It
     * prefills the form, and validateVehicle and the service and ministry spinner callbacks write
     * edits back into it.
     */
    VehicleDetail vehicle;

    /**
     * Set either by picking an entry in the autocomplete or by fillVehicleForm from the quoted
     * vehicle. Typing text alone does not set it, and validateVehicle rejects the form while
     * either value is null.
     */
    Brand selectedBrand;
    Line selectedLine;
    /**
     * City of the contact address. It is set by an autocomplete pick or by a contact lookup, and
     * validateContact requires it.
     */
    CityInfo selectedCity;
    /**
     * Delivery city. A contact lookup sets it from the general city list, so buyInsurancePolicy
     * checks whether it also appears among the provider's delivery cities.
     */
    CityInfo selectedDeliveryCity;

    /**
     * One dialog shared by every loader. Stages that chain into the next one keep it showing and
     * only replace its message, and a later success or any failure cancels it.
     */
    ProgressDialog progressDialog;
    /**
     * Created empty in onCreate. The document type and CIIU spinner callbacks keep its fields
     * current. validateContact builds a separate Contact for the request.
     */
    Contact contact;

    /**
     * The lists behind the spinners and autocompletes. Each spinner adapter is built from one of
     * these lists, so the positions passed to the selection callbacks index straight into them.
     */
    List<Brand> brands;
    List<Line> vehicleLines;
    List<VehicleClass> vehicleClasses;
    List<DocumentType> documentTypes;
    List<Item> ciiuList;
    List<CityInfo> cities;
    /**
     * Cities the provider delivers to, fetched on every load. While this list is null, the final
     * step of buyInsurancePolicy does nothing.
     */
    List<CityInfo> deliveryCities;

    /**
     * The insurer passed through the fragment arguments. Its insurer code goes into every API
     * call, and its provider id goes into the delivery city fetch and the request.
     */
    private Insurer provider;
    /**
     * Created in onCreate with the session token, before onCreateView, so it already exists when
     * any loader runs.
     */
    private SiempreListoAPI api;

    /**
     * Log tag for AppLogger, taken from the runtime class's simple name.
     */
    final String tag;
    /**
     * The day the date picker opens on. It is also the unadjusted day last picked.
     */
    private Date startDate;
    /**
     * Start of validity sent in the request. It is set by initStartDate or by the picker after the
     * working-day adjustment.
     */
    Date selectedDate; //validFrom
    /**
     * The request shared by the three validation steps. Each passing step fills its part, and
     * navigateToPaymentTab publishes it to the app singleton.
     */
    private PolicyRequest request;

    /**
     * Name of the selected document type. Several places compare it with "NIT" to switch between
     * the company and person layouts, and it stays null until the document spinner first reports a
     * selection.
     */
    private String documentCode;

    /**
     * Id of the selected CIIU entry, updated by onCiiuTypeSelected and copied into the request
     * contact.
     */
    private int ciiuId;
    /**
     * Stays -1 until a document type is selected. searchContactData refuses to search while it is
     * -1.
     */
    int documentTypeId = -1;
    private String ciiuDescription;
    /**
     * Person type read from its spinner when a NIT contact is validated.
     */
    private ContactPersonType identityInfo;

    String formattedDate;

    /**
     * Only sets the log tag. Arguments are attached by newInstance.
     */
    public SOATInsurancePolicyFragment() {
        tag = getClass().getSimpleName();
    }

    /**
     * Passes the insurer through the arguments bundle, which onCreateView reads back under the
     * same "provider" key.
     */
    public static SOATInsurancePolicyFragment newInstance(Insurer provider) {
        Bundle args = new Bundle();
        args.putSerializable("provider", provider);
        SOATInsurancePolicyFragment fragment = new SOATInsurancePolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Brand stage of the load chain. A non-empty store goes straight to loadVehicleForm, otherwise
     * the brands are fetched, stored and then loadVehicleForm runs. On failure the chain stops
     * after an error dialog.
     */
    private void loadBrands() {
        brands = new VehicleBrandStore(getContext()).getVehicleBrands();
        if (brands != null && !brands.isEmpty()) {
            loadVehicleForm();
        } else {
            progressDialog.setMessage("Recuperando clase de marcas...");
            progressDialog.show();
            // Reached only when the store returned null or an empty list. The dialog is cancelled
            // after loadVehicleForm has started the next stage.
            api.getVehicleBrands(provider.getCodigoAseguradora(), new Callback<List<Brand>>() {
                @Override
                public void success(List<Brand> brandsList, Response response) {
                    brands = new ArrayList<>();
                    brands.addAll(brandsList);

                    new VehicleBrandStore(getContext()).setVehicleBrands(brands);
                    loadVehicleForm();
                    progressDialog.cancel();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    AppUtils.showErrorDialog(getActivity(), R.string.error, String.format(getActivity().getResources().getString(R.string.message_not_found), "marcas del vehículo"), null);
                    AppLogger.INSTANCE.write(tag, "Failed to retrieve vehicle brands " + Log.getStackTraceString(error));
                }
            });
        }
    }

    /**
     * Fills the contact and delivery fields from a looked-up contact and locks the document type
     * and number so they keep matching the record that was found. Text fields are filled only for
     * non-null values, so any null value leaves whatever the field already held.
     */
    void fillContactFields(Contact info) {
        if (info.getDocumentNumber() != null) {
            txtDocumentNumber.setText(info.getDocumentNumber().trim());
        }

        if (info.getLastName() != null) {
            txtLastName.setText(info.getLastName().trim().toUpperCase());
        }

        // A NIT document gets "NA" as first name even when the record has one. This keeps the
        // hidden first name field holding a value when validateContact runs the required check on
        // it.
        if (info.getFirstName() != null && !documentCode.equals("NIT")) {
            txtFirstName.setText(info.getFirstName().trim().toUpperCase());
        } else if (documentCode.equals("NIT")) {
            txtFirstName.setText("NA");
        } else {
            txtFirstName.setText("");
        }

        if (info.getPhone() != null) {
            txtPhone.setText(info.getPhone().trim());
        }

        if (info.getMobile() != null) {
            txtMobilePhone.setText(info.getMobile().trim());
        }

        if (info.getEmail() != null) {
            txtEmail.setText(info.getEmail().trim());
        }

        if (info.getAddress() != null && info.getAddress().getDireccion() != null) {
            txtAddress.setText(info.getAddress().getDireccion().trim());
        }

        // Locked after a lookup. searchContactData is the only place that reads them to query the
        // API.
        spDocumentType.setEnabled(false);
        txtDocumentNumber.setEnabled(false);

        // ArrayAdapter.getPosition compares with equals, so a temporary DocumentType carrying only
        // the id has to match on whatever fields DocumentType's equals uses. If nothing matches,
        // getPosition returns -1.
        DocumentType documentType = new DocumentType();
        documentType.setDocumentTypeId(info.getDocumentType());
        ArrayAdapter localAdapter = AppUtils.toArrayAdapter(getContext(), spDocumentType.getAdapter(), DocumentType.class);
        int index = localAdapter.getPosition(documentType);
        spDocumentType.setSelection(index);

        // Reselects the CIIU spinner by the same equals-based lookup, using a temporary Item
        // carrying only the id.
        Item item = new Item();
        item.setId(info.getCiiuId());

        ArrayAdapter localCiiu = AppUtils.toArrayAdapter(getContext(), spCIIU.getAdapter(), Item.class);
        int iIndex = localCiiu.getPosition(item);
        spCIIU.setSelection(iIndex);

        // Matches the address city through indexOf on a temporary CityInfo carrying the city and
        // state ids. The autocompletes are filled only when the cities are loaded and a match
        // exists.
        if (info.getAddress() != null) {
            final CityInfo temporalCity = new CityInfo();
            temporalCity.setId(info.getAddress().getCiudad());
            temporalCity.setStateId(info.getAddress().getEstado());

            if (cities != null && !cities.isEmpty()) {
                int cityIndex = cities.indexOf(temporalCity);
                if (cityIndex != -1) {
                    selectedCity = cities.get(cityIndex);
                    // The delivery city is taken from the general city list. buyInsurancePolicy
                    // later checks whether it is also in deliveryCities.
                    selectedDeliveryCity = cities.get(cities.indexOf(temporalCity));

                    actvCity.setText(selectedCity.getCityName());
                    actvDeliveryCity.setText(selectedDeliveryCity.getCityName());
                }
            }
        }

        // The delivery email, mobile number and address are prefilled from the contact record and
        // can still be edited before buying.
        if (info.getEmail() != null) {
            txtDeliveryEmail.setText(info.getEmail().trim());
        }

        if (info.getMobile() != null) {
            txtDeliveryMobilePhone.setText(info.getMobile().trim());
        }

        if (info.getAddress() != null && info.getAddress().getDireccion() != null) {
            txtDeliveryAddress.setText(info.getAddress().getDireccion().trim());
        }

        // Reveals the remaining contact inputs and hides the search button, since a contact has
        // now been found.
        showContactFields();
    }


    /**
     * Opens the start date picker on startDate. The chosen day becomes startDate, and
     * AppUtils.nextWorkingDay's result for it becomes selectedDate and the field text.
     */
    private void showDatePicker() {
        //Show datePicker.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager input = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The listener runs only when a day is picked. Cancelling the picker leaves startDate,
        // selectedDate and the field unchanged.
        final DatePickerFragment date = DatePickerFragment.newInstance(new DatePickerListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                selectedDate = new GregorianCalendar(year, month, day).getTime();
                formattedDate = AppUtils.formatDate(selectedDate);
                // startDate keeps the picked day, so the next picker opens on it. selectedDate is
                // replaced by whatever AppUtils.nextWorkingDay returns for that day.
                startDate = selectedDate;
                selectedDate = AppUtils.nextWorkingDay(selectedDate);

                formattedDate = AppUtils.formatDate(selectedDate);
                txtDate.setText(formattedDate);
            }
        }, startDate);

        // show throws IllegalStateException when called after the host state is saved. Here that
        // case is logged and no picker opens.
        try {
            date.show(getChildFragmentManager(), DatePickerFragment.TAG);
        } catch (IllegalStateException e) {
            AppLogger.INSTANCE.write(tag, "Error on Date Picker Dialog " + Log.getStackTraceString(e));
        }
    }

    /**
     * Puts the brand list into its autocomplete, prefills the vehicle section when a quoted
     * vehicle exists, then starts the document type stage.
     */
    final void loadVehicleForm() {
        final ObjectSearchAdapter adapter = new ObjectSearchAdapter(getActivity().getApplicationContext(), brands);
        actvVehicleBrand.setAdapter(adapter);

        if (vehicle != null) {
            fillVehicleForm();
        }

        loadDocumentTypes();
    }

    /**
     * Fetches the lines of one brand on every call, with no store. It runs when a brand is picked
     * and from fillVehicleForm. Each success replaces vehicleLines and the line adapter.
     */
    void loadVehicleLines(int brandId) {
        progressDialog.setMessage("Recuperando lineas de vehículo...");
        progressDialog.show();

        api.getVehicleLines(provider.getCodigoAseguradora(), brandId, new Callback<List<Line>>() {
            @Override
            public void success(List<Line> lines, Response response) {
                vehicleLines = new ArrayList<Line>();
                for (Line line : lines) {
                    vehicleLines.add(line);
                }

                setupVehicleLineAdapter();

                progressDialog.cancel();
            }

            @Override
            public void failure(RetrofitError error) {
                AppUtils.showErrorDialog(getActivity(), R.string.error, String.format(getActivity().getResources().getString(R.string.message_not_found), "líneas del vehículo"), null);
                progressDialog.cancel();
                AppLogger.INSTANCE.write(tag, "Failed to retrieve vehicle lines " + Log.getStackTraceString(error));
            }
        });
    }

    /**
     * Shows the VIN inputs only for models from 2011 onward and returns whether they are shown.
     * For "2010" it hides them, fills vin_default and returns false. For "2015" it shows them,
     * loads the quoted vehicle's VIN (or null) and returns true. A non-numeric year makes
     * Integer.valueOf throw NumberFormatException.
     */
    boolean showVinForYear(String year) {
        boolean vinForYear = false;
        int model = Integer.valueOf(year);
        if (2011 > model) {
            lblVin.setVisibility(View.GONE);
            txtVin.setVisibility(View.GONE);
            txtVin.setText(R.string.vin_default);
        } else {
            lblVin.setVisibility(View.VISIBLE);
            txtVin.setVisibility(View.VISIBLE);
            String vin = null;
            if (vehicle != null) {
                vin = vehicle.getVin();
            }
            txtVin.setText(vin);
            vinForYear = true;
        }

        return vinForYear;
    }

    /**
     * First stage of the load chain, started from setUserVisibleHint. It uses stored classes when
     * present, otherwise fetches, saves and continues the same way.
     */
    private void loadVehicleClasses() {
        vehicleClasses = new VehicleClassCache(getContext()).loadVehicleClasses();
        if (vehicleClasses != null && !vehicleClasses.isEmpty()) {
            setupVehicleClasses();
        } else {
            progressDialog.setMessage("Recuperando clase de vehículos...");
            progressDialog.show();

            api.getVehicleClass(provider.getCodigoAseguradora(), new Callback<List<VehicleClass>>() {
                @Override
                public void success(List<VehicleClass> vehicleClassList, Response response) {
                    vehicleClasses = new ArrayList<VehicleClass>();
                    vehicleClasses.addAll(vehicleClassList);
                    new VehicleClassCache(getContext()).saveVehicleClasses(vehicleClasses);

                    setupVehicleClasses();

                    progressDialog.cancel();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    AppUtils.showErrorDialog(getActivity(), R.string.error, String.format(getActivity().getResources().getString(R.string.message_not_found), "tipos de vehículos"), null);
                    AppLogger.INSTANCE.write(tag, "Failed to vehicle classes " + Log.getStackTraceString(error));
                }
            });
        }
    }

    /**
     * Setting the adapter leads the spinner to report a selection, which runs
     * onVehicleClassSelected and fills the service and ministry spinners. Brands load next.
     */
    final void setupVehicleClasses() {
        ArrayAdapter<VehicleClass> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, vehicleClasses);
        spVehicleClass.setAdapter(adapter);
        loadBrands();
    }

    /**
     * When a quoted vehicle exists, only its line name is shown as text. selectedLine is set in
     * fillVehicleForm, not here.
     */
    final void setupVehicleLineAdapter() {
        ItemSearchAdapter lineAdapter = new ItemSearchAdapter(getActivity().getApplicationContext(), vehicleLines);
        actvVehicleLine.setAdapter(lineAdapter);
        if (vehicle != null) {
            Line line = new Line();
            line.setId(vehicle.getLineId());
            line.setName(vehicle.getLineDescription());
            actvVehicleLine.setText(line.getName());
        }
    }

    /**
     * Fills the document spinner and enables the contact search, which needs a document type. It
     * then starts the person type load and the CIIU stage, which leads on to the cities.
     */
    final void setupDocumentTypes() {
        ArrayAdapter<DocumentType> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, documentTypes);
        spDocumentType.setAdapter(adapter);
        btnSearchContact.setEnabled(true);

        loadPersonTypes();
        loadCiiuTypes();

        if (contact != null) {
            DocumentType docType = new DocumentType();
            docType.setDocumentTypeId(contact.getDocumentType());
            docType.setDocumentName(contact.getDocumentDescription());

            ArrayAdapter localAdapter = AppUtils.toArrayAdapter(getContext(), spDocumentType.getAdapter(), DocumentType.class);
            int index = localAdapter.getPosition(docType);
            spDocumentType.setSelection(index);
        }
    }

    /**
     * Fills the CIIU spinner and starts the city stage before trying to reselect the contact's
     * CIIU entry.
     */
    final void setupCiiuTypes() {
        ArrayAdapter<Item> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ciiuList);
        spCIIU.setAdapter(adapter);
        prepareCities();

        if (contact != null) {
            Item item = new Item();
            item.setId(contact.getCiiuId());
            item.setName(contact.getCiiuDescription());

            ArrayAdapter localAdapter = AppUtils.toArrayAdapter(getContext(), spCIIU.getAdapter(), Item.class);
            int index = localAdapter.getPosition(item);
            spCIIU.setSelection(index);
        }
    }

    /**
     * Document type stage. It runs after the vehicle form is set up.
     */
    private void loadDocumentTypes() {
        documentTypes = new DocumentTypeStore(getContext()).getDocumentTypes();
        if (documentTypes != null && !documentTypes.isEmpty()) {
            setupDocumentTypes();
        } else {
            progressDialog.setMessage("Cargando tipos de documentos...");
            progressDialog.show();

            api.getContactDocumentTypes(provider.getCodigoAseguradora(), new Callback<List<DocumentType>>() {
                @Override
                public void success(List<DocumentType> docTypes, Response response) {
                    // The dialog is not cancelled on success. It stays up while the following
                    // stages run and replace its message.
                    documentTypes = docTypes;
                    new DocumentTypeStore(getContext()).setDocumentTypes(documentTypes);
                    setupDocumentTypes();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    AppUtils.showErrorDialog(getActivity(), R.string.error, String.format(getActivity().getResources().getString(R.string.message_not_found), "tipos de documentos"), null);
                    AppLogger.INSTANCE.write(tag, "Failed to retrieve document types " + Log.getStackTraceString(error));
                }
            });
        }
    }

    /**
     * CIIU stage. It is started from setupDocumentTypes and leads to setupCiiuTypes.
     */
    private void loadCiiuTypes() {
        ciiuList = new CiiuStore(getContext()).getCiius();
        if (ciiuList != null && !ciiuList.isEmpty()) {
            setupCiiuTypes();
        } else {
            progressDialog.setMessage("Cargando tipos de CIIU...");
            progressDialog.show();

            api.getCiiu(provider.getCodigoAseguradora(), new Callback<List<Item>>() {

                @Override
                public void success(List<Item> ciiu, Response response) {
                    ciiuList = new ArrayList<>();
                    ciiuList.addAll(ciiu);
                    new CiiuStore(getContext()).setCiius(ciiuList);
                    setupCiiuTypes();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    AppUtils.showErrorDialog(getActivity(), R.string.error, String.format(getActivity().getResources().getString(R.string.message_not_found), "tipos de CIIU"), null);
                    AppLogger.INSTANCE.write(tag, "Failed to retrieve CIIU types " + Log.getStackTraceString(error));
                }
            });
        }
    }

    /**
     * Cached person types are used when present. Otherwise they are fetched and saved before the
     * spinner shown for NIT documents is filled.
     */
    private void loadPersonTypes() {
        List<ContactPersonType> personTypes = new PersonTypeStore(getContext()).getPersonTypes();
        if (personTypes != null && !personTypes.isEmpty()) {
            spPersonType.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, personTypes));
        } else {
            // Unlike the other loaders, this fetch shows no progress dialog and only logs a
            // failure. The spinner then stays without an adapter.
            api.getPersonTypes(provider.getCodigoAseguradora(), new Callback<List<ContactPersonType>>() {
                @Override
                public void success(List<ContactPersonType> types, Response response) {
                    new PersonTypeStore(getContext()).setPersonTypes(types);
                    spPersonType.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, types));
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.INSTANCE.write(tag, "Failed to retrieve person types " + Log.getStackTraceString(error));
                }
            });
        }
    }

    /**
     * Starts the city stage.
     */
    private void prepareCities() {
        loadCities();
    }

    /**
     * City stage. It uses stored cities when present, otherwise fetches and stores them, then sets
     * up both city autocompletes.
     */
    private void loadCities() {
        cities = new CityStore(getContext()).getCities();

        if (cities != null && !cities.isEmpty()) {
            setupCityAdapters();
        } else {
            progressDialog.setMessage("Buscando ciudades...");
            progressDialog.show();

            api.getCities(provider.getCodigoAseguradora(), new Callback<List<CityInfo>>() {
                @Override
                public void success(List<CityInfo> cityInfos, Response response) {
                    cities = new ArrayList<>();
                    cities.addAll(cityInfos);

                    new CityStore(getContext()).setCities(cities);

                    setupCityAdapters();
                    progressDialog.cancel();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.cancel();
                    AppUtils.showErrorDialog(getActivity(), R.string.error, String.format(getActivity().getResources().getString(R.string.message_not_found), "ciudades"), null);
                    AppLogger.INSTANCE.write(tag, "Failed to fetch cities " + Log.getStackTraceString(error));
                }
            });
        }
    }

    /**
     * Both city autocompletes start with the full city list. loadDeliveryCities then replaces the
     * delivery adapter with the provider's own list.
     */
    final void setupCityAdapters() {
        final ObjectSearchAdapter2 adapter = new ObjectSearchAdapter2(getActivity().getApplicationContext(), cities);
        actvCity.setAdapter(adapter);

        //Delivery ciudades
        final ObjectSearchAdapter2 deliveryCityAdapter = new ObjectSearchAdapter2(getActivity().getApplicationContext(), cities);
        actvDeliveryCity.setAdapter(deliveryCityAdapter);

        loadDeliveryCities();
    }

    /**
     * Last stage of the chain. It always fetches from the API, with no store. Only its success
     * sets the start date, and on failure deliveryCities keeps its previous value, which is null
     * on a first load.
     */
    private void loadDeliveryCities() {
        progressDialog.setMessage("Recuperando ciudades de entrega...");
        progressDialog.show();

        api.getProviderCities(provider.getCodigoAseguradora(), provider.getIdProveedor(), new Callback<List<CityInfo>>() {
            @Override
            public void success(List<CityInfo> cityInfos, Response response) {
                deliveryCities = new ArrayList<>();
                deliveryCities.addAll(cityInfos);

                final ObjectSearchAdapter2 deliveryCityAdapter = new ObjectSearchAdapter2(getActivity().getApplicationContext(), deliveryCities);
                // Narrows the delivery city suggestions to the provider's delivery cities.
                actvDeliveryCity.setAdapter(deliveryCityAdapter);

                initStartDate();

                progressDialog.cancel();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.cancel();

                AppUtils.showErrorDialog(getActivity(), R.string.error, String.format(getActivity().getResources().getString(R.string.message_not_found), "ciudades de entrega"), null);
                AppLogger.INSTANCE.write(tag, "Failed to delivery cities " + Log.getStackTraceString(error));
            }
        });
    }

    /**
     * Copies the quoted vehicle into the form and locks the values that come from the quote.
     * Engine number, chassis number and VIN stay editable, and validateVehicle copies these three
     * back into the vehicle.
     */
    private void fillVehicleForm() {
        txtLicensePlate.setText(vehicle.getPlate().trim());

        txtCylinderCapacity.setText(String.valueOf(vehicle.getEngineDisplacement()));

        txtLoadCapacity.setText(String.valueOf(vehicle.getLoadCapacity()));

        txtPassengersCapacity.setText(String.valueOf(vehicle.getPassengerCapacity()));
        txtVehicleYear.setText(String.valueOf(vehicle.getModel()));

        // A null or blank value clears the text and any error and drops focus, so the field shows
        // its hint.
        if (vehicle.getEngineNumber() == null || TextUtils.isEmpty(vehicle.getEngineNumber().trim())) {
            //Clear the hint.
            txtEngineNumber.setText("");
            txtEngineNumber.setError(null);
            txtEngineNumber.clearFocus();
        } else {
            txtEngineNumber.setText(vehicle.getEngineNumber().trim());
        }

        if (vehicle.getChassisNumber() == null || TextUtils.isEmpty(vehicle.getChassisNumber().trim())) {
            //Clear the hint.
            txtChassisNumber.setText("");
            txtChassisNumber.setError(null);
            txtChassisNumber.clearFocus();
        } else {
            txtChassisNumber.setText(vehicle.getChassisNumber().trim());
        }

        // When the model year hides the VIN, the field keeps the vin_default text that
        // showVinForYear put there.
        boolean vinForYear = showVinForYear(String.valueOf(vehicle.getModel()));
        if (!vinForYear || vehicle.getVin() == null || TextUtils.isEmpty(vehicle.getVin().trim())) {
            //Clear the hint.
            txtVin.setError(null);
            txtVin.clearFocus();
        } else {
            txtVin.setText(vehicle.getVin().trim());
        }

        // Plate, year, cylinder capacity, passengers and load capacity are locked because they
        // come from the quote.
        txtLicensePlate.setEnabled(false);
        txtVehicleYear.setEnabled(false);
        txtCylinderCapacity.setEnabled(false);
        txtPassengersCapacity.setEnabled(false);
        txtVehicleYear.setEnabled(false);
        txtLoadCapacity.setEnabled(false);

        // Selects the quoted class through the equals-based adapter lookup. The spinner reports
        // that selection to onVehicleClassSelected, which fills the service and ministry spinners.
        VehicleClass vClass = new VehicleClass();
        vClass.setVehicleClassId(vehicle.getVehicleClass());
        vClass.setDescription(vehicle.getVehicleClassDescription());

        ArrayAdapter localAdapter = AppUtils.toArrayAdapter(getContext(), spVehicleClass.getAdapter(), VehicleClass.class);
        int index = localAdapter.getPosition(vClass);
        spVehicleClass.setSelection(index);

        // Brand and line are set from the quote, so validateVehicle passes without the user
        // picking them again.
        selectedBrand = new Brand();
        selectedBrand.setId(vehicle.getBrandId());
        selectedBrand.setName(vehicle.getBrandDescription());
        actvVehicleBrand.setText(selectedBrand.getName());

        selectedLine = new Line();
        selectedLine.setId(vehicle.getLineId());
        selectedLine.setName(vehicle.getLineDescription());
        actvVehicleLine.setText(selectedLine.getName());

        // The lines of the quoted brand are loaded, so the user can still pick a different line.
        loadVehicleLines(selectedBrand.getId());

        // The class spinner is disabled only after the selection is made, so the quoted class
        // stays fixed.
        spVehicleClass.setEnabled(false);
    }

    /**
     * Uses the vehicle's next validity date when it has one, otherwise now plus one day, and shows
     * the formatted result. It runs only after the delivery cities load.
     */
    final void initStartDate() {
        //Initial Date for this policy.
        if (vehicle != null && vehicle.getNextValidityDate() != null) {
            startDate = vehicle.getNextValidityDate();
        } else {
            // Keeps the current time of day. Because that time is at or after midnight of
            // tomorrow, this default always passes validateStartDate.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            startDate = calendar.getTime();
        }

        selectedDate = startDate;
        formattedDate = AppUtils.formatDate(selectedDate);
        txtDate.setText(formattedDate);
    }

    /**
     * Relies on CityInfo equals, the same comparison used when matching cities in
     * fillContactFields.
     */
    private boolean isDeliveryCityListed() {
        return deliveryCities.contains(selectedDeliveryCity);
    }

    /**
     * Accepts selectedDate only if it is no earlier than the start of tomorrow, or the vehicle's
     * next validity date when that is later. On rejection it shows an info card whose dismissal
     * goes to the host activity.
     */
    private boolean validateStartDate() {
        boolean isValid = true;
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The start of tomorrow: a start date is a day, picked or given without the time of now.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 0, 0, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        Date min = tomorrow.getTime();
        // Example: if now is day D at 15:00, min is D+1 at 00:00:00.000. A next validity date of
        // D+5 raises min to D+5, and a start date of D+3 is then rejected.
        if (vehicle.getNextValidityDate() != null && min.before(vehicle.getNextValidityDate())) {
            min = vehicle.getNextValidityDate();
        }

        if (selectedDate.before(min)) {
            isValid = false;
            AppUtils.showInfoCard(getActivity(), "Envíos", "", "La fecha de inicio de vigencia debe ser posterior a la fecha de entrega. Por favor verifique la fecha de inicio de vigencia seleccionada.", (DialogInterface.OnDismissListener) getActivity());
        }

        return isValid;
    }

    /**
     * Validates the vehicle section. On success it copies the editable values back into the quoted
     * vehicle and the app singleton, then puts a new Vehicle and the insured amount into the
     * request. On failure it opens the vehicle section and shows a toast.
     */
    private boolean validateVehicle() {
        boolean isValid = true;

        // The spinners' current items are read before validation because the class id feeds the
        // cylinder and load capacity checks.
        Service2 serviceType = (Service2) spServiceType.getSelectedItem();
        VehicleClass vClass = (VehicleClass) spVehicleClass.getSelectedItem();
        MinistryClass ministryClass = (MinistryClass) spMinistryVehicleClass.getSelectedItem();

        // The || chain stops at the first failed check, so checks after it do not run on that
        // attempt.
        if (!InputValidator.checkLicensePlate(txtLicensePlate, true)
                || !InputValidator.checkCylinderCapacityInput(txtCylinderCapacity, true, vClass.getVehicleClassId())
                || !InputValidator.checkEngineNumber(txtEngineNumber, true)
                || !InputValidator.checkChassisNumber(txtChassisNumber, true)
                || !InputValidator.checkLoadCapacityInput(txtLoadCapacity, true, vClass.getVehicleClassId())
                || !InputValidator.checkVehicleYear(txtVehicleYear, true)
                || !InputValidator.checkVin(txtVin, true)
                || !InputValidator.checkRequired(actvVehicleBrand)
                || !InputValidator.checkRequired(actvVehicleLine)
                || selectedBrand == null || selectedLine == null) {

            showVehicleForm();

            Toast.makeText(getActivity(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
            isValid = false;
        } else {

            hideVehicleForm();
            // Only these three fields are editable on a quoted vehicle, so only they are written
            // back before the vehicle is stored again.
            vehicle.setEngineNumber(txtEngineNumber.getText().toString().trim());
            vehicle.setChassisNumber(txtChassisNumber.getText().toString().trim());
            vehicle.setVin(txtVin.getText().toString().trim());
            SiempreListoApp.getInstance().setVehicle(vehicle);

            // A new Vehicle is built for the request, separate from the quoted VehicleDetail.
            Vehicle vehicleInfo = new Vehicle();

            vehicleInfo.setPlate(txtLicensePlate.getText().toString().trim());
            vehicleInfo.setBrandId(selectedBrand.getId());
            vehicleInfo.setBrandDescription(selectedBrand.getName());
            vehicleInfo.setLineId(selectedLine.getId());
            vehicleInfo.setLineDescription(selectedLine.getName());

            vehicleInfo.setServiceTypeId(serviceType.getId());
            vehicleInfo.setServiceDescription(serviceType.getServiceName().trim());

            vehicleInfo.setClassId(vClass.getVehicleClassId());
            vehicleInfo.setClassDescription(vClass.getDescription().trim());

            vehicleInfo.setMinistryClassId(ministryClass.getId());
            vehicleInfo.setMinistryClassDescription(ministryClass.getDescription().trim());

            // These parses run only after the validators above have accepted the fields. The load
            // capacity holds "0" when its field is hidden.
            vehicleInfo.setCylinderCapacity(Integer.valueOf(txtCylinderCapacity.getText().toString()));
            vehicleInfo.setLoadCapacity(Double.valueOf(txtLoadCapacity.getText().toString()));
            vehicleInfo.setModel(Integer.valueOf(txtVehicleYear.getText().toString()));
            vehicleInfo.setPassengerCapacity(Integer.valueOf(txtPassengersCapacity.getText().toString()));
            vehicleInfo.setEngineNumber(txtEngineNumber.getText().toString().trim());
            vehicleInfo.setChassisNumber(txtChassisNumber.getText().toString().trim());
            vehicleInfo.setVin(txtVin.getText().toString().trim());

            //set vehicle
            request.setVehicle(vehicleInfo);

            //set insured amount/value
            request.setInsuredAmount(Double.valueOf(vehicle.getTotal()));
        }


        return isValid;
    }

    /**
     * Validates the contact section. On success it builds a new Contact with its Address and
     * stores it in the request. Company contacts (NIT) get a null first name and the selected
     * person type, and person contacts get the typed first name and person type -1.
     */
    private boolean validateContact() {
        boolean isValid = true;

        // documentTypeId is passed so the number check can depend on the selected document type.
        if (!InputValidator.checkDocumentNumber(txtDocumentNumber, true, documentTypeId)
                || !InputValidator.checkLastName(txtLastName, true)
                || !InputValidator.checkFirstName(txtFirstName, true)
                || !InputValidator.checkPhone(txtPhone, true)
                || !InputValidator.checkMobile(txtMobilePhone, true)
                || !InputValidator.checkEmail(txtEmail, true)
                || !InputValidator.checkAddress(txtAddress, true)
                || !InputValidator.checkRequired(actvCity)
                || selectedCity == null) {

            showContactForm();
            Toast.makeText(getActivity(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
            isValid = false;

        } else {
            hideContactForm();
            // The address takes its city and state ids from selectedCity, so only a city picked
            // from the list, or matched by a lookup, gets here.
            Address address = new Address();
            address.setDireccion(txtAddress.getText().toString().trim());
            address.setCiudad(selectedCity.getId());
            address.setEstado(selectedCity.getStateId());
            address.setCiudadDescripcion(selectedCity.getCityName());

            // A local Contact that is separate from the field. Fields not copied here never reach
            // the request.
            Contact contact = new Contact();

            contact.setDocumentType(documentTypeId);
            contact.setDocumentDescription(documentCode);
            contact.setCiiuId(ciiuId);
            contact.setCiiuDescription(ciiuDescription);
            contact.setDocumentNumber(txtDocumentNumber.getText().toString().trim());
            contact.setLastName(txtLastName.getText().toString().trim());

            // Reads the person type spinner, which onDocumentTypeSelected shows only for NIT.
            if (documentCode.equals("NIT")) {
                identityInfo = (ContactPersonType) spPersonType.getSelectedItem();
                contact.setFirstName(null);
                contact.setPersonTypeId(identityInfo.getContactPersonTypeId());
                contact.setPersonTypeDescription(identityInfo.getContactPersonTypeDescription());

            } else {
                contact.setFirstName(txtFirstName.getText().toString().trim());
                contact.setPersonTypeId(-1);
                contact.setPersonTypeDescription(null);
            }

            contact.setPhone(txtPhone.getText().toString().trim());
            contact.setMobile(txtMobilePhone.getText().toString().trim());
            contact.setEmail(txtEmail.getText().toString().trim());
            contact.setAddress(address);

            //set contact
            request.setContact(contact);
        }

        return isValid;
    }


    /**
     * Writes the shipping data, start date and provider id into the request. It expects
     * selectedDeliveryCity to be set, which buyInsurancePolicy checks before calling it.
     */
    private void saveDeliveryInfo() {
        String deliveryEmail = txtDeliveryEmail.getText().toString().trim();
        String deliveryMobilePhone = txtDeliveryMobilePhone.getText().toString().trim();
        String deliveryAddress = txtDeliveryAddress.getText().toString().trim();

        ShippingInfo shippingInfo = new ShippingInfo();
        shippingInfo.setCorreoElectronico(deliveryEmail);
        shippingInfo.setCelular(deliveryMobilePhone);
        shippingInfo.setDireccion(deliveryAddress);
        shippingInfo.setCiudadEnvio(selectedDeliveryCity.getId());
        shippingInfo.setCiudadEnvioDescripcion(selectedDeliveryCity.getCityName());

        request.setValidFrom(selectedDate);
        request.setProviderId(provider.getIdProveedor());
        request.setShippingAddress(shippingInfo);
    }

    /**
     * Reveals the contact inputs after a successful lookup and shows the button that leads on to
     * the address section.
     */
    final void showContactFields() {
        btnSearchContact.setVisibility(View.GONE);

        lblCiiu.setVisibility(View.VISIBLE);
        spCIIU.setVisibility(View.VISIBLE);
        lblLastName.setVisibility(View.VISIBLE);
        txtLastName.setVisibility(View.VISIBLE);

        // For NIT the first name is hidden but keeps "NA", so the required first name check
        // passes.
        if (documentCode.equals("NIT")) {
            lblFirstName.setVisibility(View.GONE);
            txtFirstName.setVisibility(View.GONE);
            txtFirstName.setText("NA");
        } else {
            lblFirstName.setVisibility(View.VISIBLE);
            txtFirstName.setVisibility(View.VISIBLE);
        }

        lblPhone.setVisibility(View.VISIBLE);
        txtPhone.setVisibility(View.VISIBLE);
        lblMobilePhone.setVisibility(View.VISIBLE);
        txtMobilePhone.setVisibility(View.VISIBLE);
        lblEmail.setVisibility(View.VISIBLE);
        txtEmail.setVisibility(View.VISIBLE);
        lblAddress.setVisibility(View.VISIBLE);
        txtAddress.setVisibility(View.VISIBLE);
        lblCity.setVisibility(View.VISIBLE);
        actvCity.setVisibility(View.VISIBLE);

        btnGoAddress.setVisibility(View.VISIBLE);
    }

    /**
     * Publishes the request to the app singleton, expands the app bar and switches the pager, then
     * asks the adapter to refresh its pages.
     */
    private void navigateToPaymentTab() {
        SiempreListoApp.getInstance().setPolicyRequest(request);

        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBarLayout);
        appBarLayout.setExpanded(true);

        ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.view_pager);
        viewPager.setCurrentItem(2);//Index for Payment TAB fragment.

        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Expands the vehicle section and shows an up arrow on its header button. hideVehicleForm does
     * the reverse.
     */
    private void showVehicleForm() {
        btnVehicleForm.setCompoundDrawablesWithIntrinsicBounds(null, null, android.support.v4.content.ContextCompat.getDrawable(getActivity(), android.R.drawable.arrow_up_float), null);
        vehicleView.setVisibility(View.VISIBLE);
    }

    private void hideVehicleForm() {
        btnVehicleForm.setCompoundDrawablesWithIntrinsicBounds(null, null, android.support.v4.content.ContextCompat.getDrawable(getActivity(), android.R.drawable.arrow_down_float), null);
        vehicleView.setVisibility(View.GONE);
    }

    private void showContactForm() {
        btnContactForm.setCompoundDrawablesWithIntrinsicBounds(null, null, android.support.v4.content.ContextCompat.getDrawable(getActivity(), android.R.drawable.arrow_up_float), null);
        contactView.setVisibility(View.VISIBLE);
    }

    private void hideContactForm() {
        btnContactForm.setCompoundDrawablesWithIntrinsicBounds(null, null, android.support.v4.content.ContextCompat.getDrawable(getActivity(), android.R.drawable.arrow_down_float), null);
        contactView.setVisibility(View.GONE);
    }

    private void showAddressForm() {
        btnAddressForm.setCompoundDrawablesWithIntrinsicBounds(null, null, android.support.v4.content.ContextCompat.getDrawable(getActivity(), android.R.drawable.arrow_up_float), null);
        addressView.setVisibility(View.VISIBLE);
    }

    private void hideAddressForm() {
        btnAddressForm.setCompoundDrawablesWithIntrinsicBounds(null, null, android.support.v4.content.ContextCompat.getDrawable(getActivity(), android.R.drawable.arrow_down_float), null);
        addressView.setVisibility(View.GONE);
    }

    /**
     * Binds the layout, creates the shared progress dialog and reads the provider, then wires text
     * watchers and autocomplete pick handlers. No data is loaded here; loading starts in
     * setUserVisibleHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NestedScrollView view = (NestedScrollView) inflater.inflate(R.layout.fragment_insurance, container, false);
        ButterKnife.bind(this, view);

        progressDialog = new ProgressDialog(getActivity());
        // The provider has to be read here, before any loader runs, because every API call uses
        // its insurer code.
        provider = (Insurer) getArguments().getSerializable("provider");

        //watchers
        txtLicensePlate.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtLicensePlate));

        // Picking a brand with a new id clears the chosen line and its text and loads that brand's
        // lines. Picking the same brand again keeps the current line.
        actvVehicleBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Brand brand = (Brand) adapterView.getItemAtPosition(position);
                if (selectedBrand == null || selectedBrand.getId() != brand.getId()) {
                    selectedBrand = brand;
                    selectedLine = null;
                    actvVehicleLine.setText("");

                    //load lines.
                    loadVehicleLines(selectedBrand.getId());
                }
            }
        });

        // Only a pick from the list sets selectedLine. Typed text alone leaves it as it was.
        actvVehicleLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Line line = (Line) adapterView.getItemAtPosition(position);
                if (selectedLine == null || selectedLine.getId() != line.getId()) {
                    selectedLine = line;
                }
            }
        });

        txtVehicleYear.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtVehicleYear));
        txtCylinderCapacity.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtCylinderCapacity));
        txtEngineNumber.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtEngineNumber));
        txtPassengersCapacity.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtPassengersCapacity));
        txtLoadCapacity.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtLoadCapacity));
        txtChassisNumber.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtChassisNumber));
        txtVin.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtVin));

        txtDocumentNumber.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtDocumentNumber));
        txtDocumentNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
            }
        });

        txtFirstName.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtFirstName));
        txtFirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
            }
        });

        txtLastName.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtLastName));
        txtLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
            }
        });

        txtPhone.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtPhone));
        txtMobilePhone.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtMobilePhone));
        txtMobilePhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
            }
        });

        txtEmail.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtEmail));
        txtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
            }
        });

        txtAddress.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtAddress));
        txtAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
            }
        });

        //Dirección de entrega

        txtDeliveryEmail.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtDeliveryEmail));
        txtDeliveryMobilePhone.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtDeliveryMobilePhone));
        txtDeliveryAddress.addTextChangedListener(new InsurancePolicyTextWatcher(this, txtDeliveryAddress));

        // Only a pick from the list sets the address city, which validateContact requires.
        actvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CityInfo cityInfo = (CityInfo) adapterView.getItemAtPosition(position);
                selectedCity = cityInfo;
            }
        });

        // A pick sets the delivery city. buyInsurancePolicy checks whether it is in the provider's
        // delivery list.
        actvDeliveryCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CityInfo cityInfo = (CityInfo) adapterView.getItemAtPosition(position);
                selectedDeliveryCity = cityInfo;
            }
        });

        return view;
    }

    /**
     * Creates the request and the authorized API client. These exist before onCreateView and
     * setUserVisibleHint use them.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        request = new PolicyRequest();

        // The stored session supplies the token that authorizes every API call made through api.
        Session payment = new SessionStore(getContext()).getSession();//Get Session for authorization

        api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl(), payment.getToken());
        contact = new Contact();
    }

    /**
     * The buy flow. The && chain validates the vehicle, then the contact, then the start date,
     * stopping at the first failure, and after that checks the delivery fields.
     */
    @OnClick(R.id.buy_button)
    void buyInsurancePolicy() {
        if (validateVehicle() && validateContact() && validateStartDate()) {
            // Any missing delivery value shows a toast and opens the address section.
            if (!InputValidator.checkEmail(txtDeliveryEmail, true)
                    || !InputValidator.checkMobile(txtDeliveryMobilePhone, true)
                    || !InputValidator.checkAddress(txtDeliveryAddress, true)
                    || !InputValidator.checkRequired(actvDeliveryCity)
                    || !InputValidator.checkRequired(txtDate)
                    || selectedDeliveryCity == null) {

                Toast.makeText(getActivity(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
                //Show address form
                showAddressForm();

            } else {
                //All filled and rules.
                if (deliveryCities != null && !isDeliveryCityListed()) {
                    // The delivery city is not in the provider's list, so the request data is
                    // saved and the contact dialog opens instead of the payment page.
                    saveDeliveryInfo();

                    AppUtils.showContactDialog(getActivity(), api, null, request, provider, (DialogInterface.OnDismissListener) getActivity());
                } else if (deliveryCities != null) {

                    // indexOf finds the city because the branch above has already shown it is in
                    // the list. Its delay days go into the app singleton.
                    CityInfo info = deliveryCities.get(deliveryCities.indexOf(selectedDeliveryCity));

                    SiempreListoApp.getInstance().setDeliveryDays(info.getDelayDays());

                    saveDeliveryInfo();

                    AppUtils.showInfoCard(getActivity(), "Solicitud Satisfactoria", "", "¡Listo! Solicitud procesada satisfactoriamente. En breve uno de nuestros agentes te contactará para programar la entrega y coordinar la modalidad de pago.", (DialogInterface.OnDismissListener) getActivity());

                    // The info card and the pager switch both happen here, and dismissing the card
                    // calls the host activity's listener.
                    navigateToPaymentTab();

                }
            }
        }
    }

    /**
     * Adds one fixed entry to the saved bundle before the superclass saves its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs the whole load chain every time the fragment becomes visible, reading the latest quoted
     * vehicle from the app singleton.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            vehicle = SiempreListoApp.getInstance().getVehicle();
            if (vehicle != null) {
                loadVehicleClasses();
            } else {
                // This fragment is the dismiss listener, so closing the error dialog returns the
                // pager to its first page.
                AppUtils.showErrorDialog(getActivity(), R.string.error, "Para seguir con el proceso necesita cotizar un vehículo", this);
            }
        }
    }

    @OnFocusChange(R.id.txt_id_validity_date)
    void focusDatePicker(boolean hasFocus) {
        if (hasFocus) {
            showDatePicker();
        }
    }

    /**
     * The address section opens only after the contact section passes validation.
     */
    @OnClick(R.id.btn_go_address)
    void goAddressForm() {
        //Validate //go forward
        boolean validContact = validateContact();
        if (validContact) {
            showAddressForm();
        }
    }

    /**
     * The contact section opens only after the vehicle passes validation. The button is then
     * hidden for good.
     */
    @OnClick(R.id.btn_go_contact)
    void goContatctForm() {
        //validate ... go forward
        boolean valid = validateVehicle();
        if (valid) {
            btnGoContact.setVisibility(View.GONE);
            showContactForm();
        }
    }

    /**
     * The position indexes ciiuList because the spinner adapter was built from that same list.
     */
    @OnItemSelected(R.id.sp_contact_ciiu)
    void onCiiuTypeSelected(int position) {
        Item selected = ciiuList.get(position);
        this.ciiuId = selected.getId();
        this.ciiuDescription = selected.getName();

        if (contact != null) {
            contact.setCiiuId(ciiuId);
            contact.setCiiuDescription(ciiuDescription);
        }
    }

    /**
     * Stores the chosen ministry class in the vehicle and the app singleton as soon as it changes.
     */
    @OnItemSelected(R.id.sp_vehicle_ministry_class_id)
    void onClassMinistrySelected() {
        MinistryClass ministryClass = (MinistryClass) spMinistryVehicleClass.getSelectedItem();

        vehicle.setMinistryClass(ministryClass.getId());
        vehicle.setMinistryClassDescription(ministryClass.getDescription());

        SiempreListoApp.getInstance().setVehicle(vehicle);
    }

    /**
     * Toggles the address section.
     */
    @OnClick(R.id.btn_address_form)
    void onClickAddressButton() {
        if (addressView.getVisibility() == View.GONE) {
            showAddressForm();
        } else {
            hideAddressForm();
        }
    }

    @OnClick(R.id.btn_contact_form)
    void onClickContactButton() {
        if (contactView.getVisibility() == View.GONE) {
            showContactForm();
        } else {
            hideContactForm();
        }
    }

    @OnClick(R.id.btn_vehicle_form)
    void onClickVehicleButton() {
        if (vehicleView.getVisibility() == View.GONE) {
            showVehicleForm();
        } else {
            hideVehicleForm();
        }
    }

    /**
     * Returns the pager to its first page and refreshes the adapter.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.view_pager);
        viewPager.setCurrentItem(0);

        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Records the chosen document type and switches the contact layout. NIT relabels the last name
     * field as the company name and shows the person type spinner, and every other type shows
     * person names.
     */
    @OnItemSelected(R.id.sp_contact_id_type)
    void onDocumentTypeSelected(int position) {
        DocumentType documentType = documentTypes.get(position);
        this.documentTypeId = documentType.getDocumentTypeId();
        this.documentCode = documentType.getDocumentName();

        if (contact != null) {
            contact.setDocumentType(documentTypeId);
            contact.setDocumentDescription(documentCode);
        }

        if (documentCode.equals("NIT")) {
            lblLastName.setText(getString(R.string.social_name));
            txtLastName.setHint(R.string.social_name_hint);

            lblPersonType.setVisibility(View.VISIBLE);
            spPersonType.setVisibility(View.VISIBLE);
        } else {
            lblLastName.setText(getString(R.string.last_names));
            txtLastName.setHint(getString(R.string.last_names_hint));

            lblPersonType.setVisibility(View.GONE);
            spPersonType.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the chosen service type in the vehicle and the app singleton as soon as it changes.
     */
    @OnItemSelected(R.id.sp_vehicle_service_type_id)
    void onServiceVehicleSelected() {
        Service2 service = (Service2) spServiceType.getSelectedItem();

        vehicle.setServiceTypeId(service.getId());
        vehicle.setServiceTypeDescription(service.getServiceName());

        SiempreListoApp.getInstance().setVehicle(vehicle);
    }

    /**
     * Rebuilds the service and ministry spinners from the chosen class, shows the load capacity
     * only for two class descriptions, then reselects the vehicle's stored service and ministry
     * class through the equals-based adapter lookup.
     */
    @OnItemSelected(R.id.sp_vehicle_class_id)
    void onVehicleClassSelected(int position) {
        VehicleClass vehicleClass = vehicleClasses.get(position);

        List<Service2> services = vehicleClass.getServices();
        ArrayAdapter<Service2> localAdapter = new ArrayAdapter<Service2>(getActivity(), android.R.layout.simple_spinner_dropdown_item, services);
        spServiceType.setAdapter(localAdapter);

        List<MinistryClass> ministryClasses = vehicleClass.getMinistryClasses();
        ArrayAdapter<MinistryClass> ministryClassAdapter = new ArrayAdapter<MinistryClass>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ministryClasses);
        spMinistryVehicleClass.setAdapter(ministryClassAdapter);

        if (vehicleClass.getDescription().equals("CAMPEROS O CAMIONETAS") ||
                vehicleClass.getDescription().equals("CARGA O MIXTO")) {
            //Show load capacity
            lblLoadCapacity.setVisibility(View.VISIBLE);
            txtLoadCapacity.setVisibility(View.VISIBLE);
            txtLoadCapacity.setText(String.valueOf(vehicle.getLoadCapacity()));
        } else {
            lblLoadCapacity.setVisibility(View.GONE);
            txtLoadCapacity.setVisibility(View.GONE);
            // "0" keeps the hidden field parseable by Double.valueOf in validateVehicle.
            txtLoadCapacity.setText("0");
        }

        if (vehicle != null) {
            Service2 service = new Service2();
            service.setId(vehicle.getServiceTypeId());
            service.setServiceName(vehicle.getServiceTypeDescription());

            ArrayAdapter sAdapter = AppUtils.toArrayAdapter(getContext(), spServiceType.getAdapter(), Service2.class);
            int index = sAdapter.getPosition(service);
            spServiceType.setSelection(index);


            MinistryClass mClass = new MinistryClass();
            mClass.setId(vehicle.getMinistryClass());
            mClass.setDescription(vehicle.getMinistryClassDescription());

            ArrayAdapter mAdapter = AppUtils.toArrayAdapter(getContext(), spMinistryVehicleClass.getAdapter(), MinistryClass.class);
            int mIndex = mAdapter.getPosition(mClass);
            spMinistryVehicleClass.setSelection(mIndex);
        }
    }

    /**
     * Looks up a contact by document type and number, after checking that a type is chosen and the
     * number is valid for it. A result fills the form through fillContactFields.
     */
    @OnClick(R.id.btn_search_contact)
    void searchContactData() {
        //Validations.
        if (documentTypeId == -1 || !InputValidator.checkDocumentNumber(txtDocumentNumber, true, documentTypeId)) {
            Toast.makeText(getActivity(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.setMessage("Buscando datos del contacto");
            progressDialog.show();

            DocumentIdentifier identifier = new DocumentIdentifier();
            identifier.setDocumentType(documentTypeId);
            identifier.setDocumentNumber(txtDocumentNumber.getText().toString().trim());

            api.getContact(provider.getCodigoAseguradora(), identifier, new Callback<Contact>() {
                @Override
                public void success(Contact contact, Response response) {
                    fillContactFields(contact);
                    progressDialog.cancel();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Errors with no HTTP response, such as network failures, get code -1 and the
                    // generic message.
                    int code = error.getResponse() != null ? error.getResponse().getStatus() : -1;
                    progressDialog.cancel();
                    // A 404 means no contact was found and shows a not-found message. Any other
                    // code shows the generic error.
                    if (code == 404) {
                        AppUtils.showErrorDialog(getActivity(), R.string.error, String.format(getActivity().getResources().getString(R.string.message_not_found), "información de contacto. \n Lamentamos no poder ofrecerle nuestra cotización. \n Gracias por visitarnos"), null);
                    } else {
                        AppUtils.showErrorDialog(getActivity(), R.string.error, String.format(getActivity().getResources().getString(R.string.generic_error_message), "buscando información de contacto"), null);
                    }
                    AppLogger.INSTANCE.write(tag, "Failed to retrieve contact data " + Log.getStackTraceString(error));
                }
            });
        }
    }

    /**
     * Covers taps on the date field after it already has focus. The first tap is handled by
     * focusDatePicker.
     */
    @OnClick(R.id.txt_id_validity_date)
    void selectDatePicker() {
        showDatePicker();
    }

}
