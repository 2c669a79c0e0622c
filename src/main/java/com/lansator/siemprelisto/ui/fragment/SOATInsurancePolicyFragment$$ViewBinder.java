/*
 * Connects a fragment's layout to the fragment's fields and handler methods for a vehicle, contact
 * and delivery address form that ends with a buy action. bind looks up each view by resource id in
 * the given source, casts it to the field's type and stores it on the fragment. For spinners,
 * buttons and the date field it also attaches a listener that forwards the event to a fragment
 * method. unbind later clears the stored references, so the expected order is one bind per view
 * hierarchy, then unbind when that hierarchy goes away. The nested listener classes each pair a
 * binder with a fragment and forward one event the same way the anonymous listeners inside bind
 * do.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lansator.siemprelisto.R;

/**
 * The type parameter lets the same binder fill any subclass of the fragment, since it only writes
 * fields and calls methods that the fragment declares.
 */
public class SOATInsurancePolicyFragment$$ViewBinder<T extends SOATInsurancePolicyFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, which throws if the id is absent from source and
     * puts the quoted description in its message. A layout missing any of these views therefore
     * fails here instead of leaving a null field. target is final because the anonymous listeners
     * below capture it and call into it long after bind returns.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a listener, so one found instance
        // receives both the cast and the listener without a second lookup.
        View view;
        // castView checks the found view against the field's declared type. A layout whose view
        // class does not match the field fails here, with the description naming that field.
        target.lblLoadCapacity = finder.castView(finder.findRequiredView(source, R.id.lbl_vehicle_load_capacity, "field 'lblLoadCapacity'"), R.id.lbl_vehicle_load_capacity, "field 'lblLoadCapacity'");
        target.lblVin = finder.castView(finder.findRequiredView(source, R.id.lbl_vehicle_vin, "field 'lblVin'"), R.id.lbl_vehicle_vin, "field 'lblVin'");
        target.actvVehicleBrand = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_brand_id, "field 'actvVehicleBrand'"), R.id.txt_vehicle_brand_id, "field 'actvVehicleBrand'");
        // The description names both the field and the handler, so the error for a missing spinner
        // points at both pieces of code that depend on it.
        view = finder.findRequiredView(source, R.id.sp_vehicle_service_type_id, "field 'spServiceType' and method 'onServiceVehicleSelected'");
        target.spServiceType = finder.castView(view, R.id.sp_vehicle_service_type_id, "field 'spServiceType'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Android spinners also report their starting selection once laid out, so this handler
            // can reach the fragment before the user touches the control. Position and id are
            // dropped here.
            @Override public void onItemSelected(
                    AdapterView<?> parent, View itemView, int position, long id
            ) {
                // Nothing is passed on; the fragment reads the spinner's selected item itself.
                target.onServiceVehicleSelected();
            }

            // Losing the selection is ignored; the fragment keeps whatever state the last
            // onItemSelected call produced.
            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view = finder.findRequiredView(source, R.id.sp_vehicle_class_id, "field 'spVehicleClass' and method 'onVehicleClassSelected'");
        target.spVehicleClass = finder.castView(view, R.id.sp_vehicle_class_id, "field 'spVehicleClass'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(
                    AdapterView<?> parent, View itemView, int position, long id
            ) {
                // Only the zero-based position reaches the fragment. Choosing the third entry
                // calls onVehicleClassSelected(2), so the fragment must map that index back to a
                // list kept in the same order as the spinner's adapter.
                target.onVehicleClassSelected(position);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view = finder.findRequiredView(source, R.id.sp_vehicle_ministry_class_id, "field 'spMinistryVehicleClass' and method 'onClassMinistrySelected'");
        target.spMinistryVehicleClass = finder.castView(view, R.id.sp_vehicle_ministry_class_id, "field 'spMinistryVehicleClass'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(
                    AdapterView<?> parent, View itemView, int position, long id
            ) {
                // As with the service type spinner, no argument identifies the chosen entry, so
                // the fragment has to read spMinistryVehicleClass itself. That works because the
                // field was stored just above, before any selection can be reported.
                target.onClassMinistrySelected();
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Plain field bindings with no listener: the fragment reads or changes these views itself
        // whenever it needs their values.
        target.actvVehicleLine = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_line_id, "field 'actvVehicleLine'"), R.id.txt_vehicle_line_id, "field 'actvVehicleLine'");
        target.txtLicensePlate = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_license_plate, "field 'txtLicensePlate'"), R.id.txt_vehicle_license_plate, "field 'txtLicensePlate'");
        target.txtCylinderCapacity = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_cylinder_capacity, "field 'txtCylinderCapacity'"), R.id.txt_vehicle_cylinder_capacity, "field 'txtCylinderCapacity'");
        target.txtEngineNumber = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_engine_number, "field 'txtEngineNumber'"), R.id.txt_vehicle_engine_number, "field 'txtEngineNumber'");
        target.txtChassisNumber = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_chassis_number, "field 'txtChassisNumber'"), R.id.txt_vehicle_chassis_number, "field 'txtChassisNumber'");
        target.txtLoadCapacity = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_load_capacity, "field 'txtLoadCapacity'"), R.id.txt_vehicle_load_capacity, "field 'txtLoadCapacity'");
        target.txtPassengersCapacity = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_passengers, "field 'txtPassengersCapacity'"), R.id.txt_vehicle_passengers, "field 'txtPassengersCapacity'");
        target.txtVehicleYear = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_year, "field 'txtVehicleYear'"), R.id.txt_vehicle_year, "field 'txtVehicleYear'");
        target.txtVin = finder.castView(finder.findRequiredView(source, R.id.txt_vehicle_vin, "field 'txtVin'"), R.id.txt_vehicle_vin, "field 'txtVin'");
        view = finder.findRequiredView(source, R.id.sp_contact_id_type, "field 'spDocumentType' and method 'onDocumentTypeSelected'");
        target.spDocumentType = finder.castView(view, R.id.sp_contact_id_type, "field 'spDocumentType'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(
                    AdapterView<?> parent, View itemView, int position, long id
            ) {
                // The position index ties this handler to the order of the document type adapter.
                // Reordering that adapter changes what each index means to the fragment, for
                // example index 0 becoming a different document type.
                target.onDocumentTypeSelected(position);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        target.txtDocumentNumber = finder.castView(finder.findRequiredView(source, R.id.txt_contact_id_number, "field 'txtDocumentNumber'"), R.id.txt_contact_id_number, "field 'txtDocumentNumber'");
        view = finder.findRequiredView(source, R.id.sp_contact_ciiu, "field 'spCIIU' and method 'onCiiuTypeSelected'");
        target.spCIIU = finder.castView(view, R.id.sp_contact_ciiu, "field 'spCIIU'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(
                    AdapterView<?> parent, View itemView, int position, long id
            ) {
                // Same contract as the document type spinner: the zero-based position is the only
                // value passed on, and the row id is ignored.
                target.onCiiuTypeSelected(position);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The person type spinner gets a field but no selection listener, so changes to it reach
        // the fragment only when the fragment queries the spinner.
        target.spPersonType = finder.castView(finder.findRequiredView(source, R.id.sp_contact_person_type, "field 'spPersonType'"), R.id.sp_contact_person_type, "field 'spPersonType'");
        target.lblLastName = finder.castView(finder.findRequiredView(source, R.id.lbl_contact_last_name, "field 'lblLastName'"), R.id.lbl_contact_last_name, "field 'lblLastName'");
        target.txtLastName = finder.castView(finder.findRequiredView(source, R.id.txt_contact_last_name, "field 'txtLastName'"), R.id.txt_contact_last_name, "field 'txtLastName'");
        target.lblFirstName = finder.castView(finder.findRequiredView(source, R.id.lbl_contact_first_name, "field 'lblFirstName'"), R.id.lbl_contact_first_name, "field 'lblFirstName'");
        target.txtFirstName = finder.castView(finder.findRequiredView(source, R.id.txt_contact_first_name, "field 'txtFirstName'"), R.id.txt_contact_first_name, "field 'txtFirstName'");
        target.lblPhone = finder.castView(finder.findRequiredView(source, R.id.lbl_contact_phone, "field 'lblPhone'"), R.id.lbl_contact_phone, "field 'lblPhone'");
        target.txtPhone = finder.castView(finder.findRequiredView(source, R.id.txt_contact_phone, "field 'txtPhone'"), R.id.txt_contact_phone, "field 'txtPhone'");
        // The date field is the only view here with two listeners, a click handler and a focus
        // handler, both attached to the same found instance.
        view = finder.findRequiredView(source, R.id.txt_id_validity_date, "field 'txtDate', method 'selectDatePicker', and method 'focusDatePicker'");
        target.txtDate = finder.castView(view, R.id.txt_id_validity_date, "field 'txtDate'");
        // The debouncing listener ignores a further click that arrives before its re-enable step,
        // posted to the main thread, has run. A fast double tap therefore calls selectDatePicker
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.selectDatePicker();
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(
                    View focused, boolean hasFocus
            ) {
                // Called both when the field gains focus and when it loses it. The fragment
                // receives true on gaining and false on losing focus, and must tell the two apart
                // itself.
                target.focusDatePicker(hasFocus);
            }
        });
        target.lblMobilePhone = finder.castView(finder.findRequiredView(source, R.id.lbl_contact_mobile_phone, "field 'lblMobilePhone'"), R.id.lbl_contact_mobile_phone, "field 'lblMobilePhone'");
        target.txtMobilePhone = finder.castView(finder.findRequiredView(source, R.id.txt_contact_mobile_phone, "field 'txtMobilePhone'"), R.id.txt_contact_mobile_phone, "field 'txtMobilePhone'");
        target.txtEmail = finder.castView(finder.findRequiredView(source, R.id.txt_contact_email, "field 'txtEmail'"), R.id.txt_contact_email, "field 'txtEmail'");
        target.lblEmail = finder.castView(finder.findRequiredView(source, R.id.lbl_contact_email, "field 'lblEmail'"), R.id.lbl_contact_email, "field 'lblEmail'");
        target.lblCiiu = finder.castView(finder.findRequiredView(source, R.id.lbl_contact_ciiu, "field 'lblCiiu'"), R.id.lbl_contact_ciiu, "field 'lblCiiu'");
        target.lblPersonType = finder.castView(finder.findRequiredView(source, R.id.lbl_contact_person_type, "field 'lblPersonType'"), R.id.lbl_contact_person_type, "field 'lblPersonType'");
        target.lblAddress = finder.castView(finder.findRequiredView(source, R.id.lbl_contact_address, "field 'lblAddress'"), R.id.lbl_contact_address, "field 'lblAddress'");
        target.txtAddress = finder.castView(finder.findRequiredView(source, R.id.txt_contact_address, "field 'txtAddress'"), R.id.txt_contact_address, "field 'txtAddress'");
        target.lblCity = finder.castView(finder.findRequiredView(source, R.id.lbl_contact_city, "field 'lblCity'"), R.id.lbl_contact_city, "field 'lblCity'");
        target.actvCity = finder.castView(finder.findRequiredView(source, R.id.txt_contact_city, "field 'actvCity'"), R.id.txt_contact_city, "field 'actvCity'");
        target.txtDeliveryMobilePhone = finder.castView(finder.findRequiredView(source, R.id.txt_delivery_mobile_phone, "field 'txtDeliveryMobilePhone'"), R.id.txt_delivery_mobile_phone, "field 'txtDeliveryMobilePhone'");
        target.txtDeliveryEmail = finder.castView(finder.findRequiredView(source, R.id.txt_delivery_email, "field 'txtDeliveryEmail'"), R.id.txt_delivery_email, "field 'txtDeliveryEmail'");
        target.txtDeliveryAddress = finder.castView(finder.findRequiredView(source, R.id.txt_delivery_address, "field 'txtDeliveryAddress'"), R.id.txt_delivery_address, "field 'txtDeliveryAddress'");
        target.actvDeliveryCity = finder.castView(finder.findRequiredView(source, R.id.actv_delivery_city, "field 'actvDeliveryCity'"), R.id.actv_delivery_city, "field 'actvDeliveryCity'");
        // The fragment's handler is spelled goContatctForm, and the binder calls that exact name,
        // so renaming it means changing both sides together.
        view = finder.findRequiredView(source, R.id.btn_go_contact, "field 'btnGoContact' and method 'goContatctForm'");
        target.btnGoContact = finder.castView(view, R.id.btn_go_contact, "field 'btnGoContact'");
        // Each button from here on follows the same pattern: the found view is stored on its
        // field, then given a debouncing listener that calls one fragment method with no
        // arguments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.goContatctForm();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_go_address, "field 'btnGoAddress' and method 'goAddressForm'");
        target.btnGoAddress = finder.castView(view, R.id.btn_go_address, "field 'btnGoAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.goAddressForm();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_search_contact, "field 'btnSearchContact' and method 'searchContactData'");
        target.btnSearchContact = finder.castView(view, R.id.btn_search_contact, "field 'btnSearchContact'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.searchContactData();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_vehicle_form, "field 'btnVehicleForm' and method 'onClickVehicleButton'");
        target.btnVehicleForm = finder.castView(view, R.id.btn_vehicle_form, "field 'btnVehicleForm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onClickVehicleButton();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_contact_form, "field 'btnContactForm' and method 'onClickContactButton'");
        target.btnContactForm = finder.castView(view, R.id.btn_contact_form, "field 'btnContactForm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onClickContactButton();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_address_form, "field 'btnAddressForm' and method 'onClickAddressButton'");
        target.btnAddressForm = finder.castView(view, R.id.btn_address_form, "field 'btnAddressForm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onClickAddressButton();
            }
        });
        // These three containers are stored as plain View without castView, so any view class at
        // these ids satisfies the binding.
        target.vehicleView = finder.findRequiredView(source, R.id.vehicle_container, "field 'vehicleView'");
        target.contactView = finder.findRequiredView(source, R.id.contact_container, "field 'contactView'");
        target.addressView = finder.findRequiredView(source, R.id.address_container, "field 'addressView'");
        ((View) finder.findRequiredView(source, R.id.btn_go_payment_method, "method 'buyInsurancePolicy'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.buyInsurancePolicy();
            }
        });
    }

    /**
     * Nulls each field that bind assigned, in the same order, so the fragment keeps no view
     * references after its layout is dropped. Listeners set in bind are not removed here. They
     * stay on the views, together with their captured target, until those views are released.
     */
    @Override public void unbind(T target) {
        target.lblLoadCapacity = null;
        target.lblVin = null;
        target.actvVehicleBrand = null;
        target.spServiceType = null;
        target.spVehicleClass = null;
        target.spMinistryVehicleClass = null;
        target.actvVehicleLine = null;
        target.txtLicensePlate = null;
        target.txtCylinderCapacity = null;
        target.txtEngineNumber = null;
        target.txtChassisNumber = null;
        target.txtLoadCapacity = null;
        target.txtPassengersCapacity = null;
        target.txtVehicleYear = null;
        target.txtVin = null;
        target.spDocumentType = null;
        target.txtDocumentNumber = null;
        target.spCIIU = null;
        target.spPersonType = null;
        target.lblLastName = null;
        target.txtLastName = null;
        target.lblFirstName = null;
        target.txtFirstName = null;
        target.lblPhone = null;
        target.txtPhone = null;
        target.txtDate = null;
        target.lblMobilePhone = null;
        target.txtMobilePhone = null;
        target.txtEmail = null;
        target.lblEmail = null;
        target.lblCiiu = null;
        target.lblPersonType = null;
        target.lblAddress = null;
        target.txtAddress = null;
        target.lblCity = null;
        target.actvCity = null;
        target.txtDeliveryMobilePhone = null;
        target.txtDeliveryEmail = null;
        target.txtDeliveryAddress = null;
        target.actvDeliveryCity = null;
        target.btnGoContact = null;
        target.btnGoAddress = null;
        target.btnSearchContact = null;
        target.btnVehicleForm = null;
        target.btnContactForm = null;
        target.btnAddressForm = null;
        target.vehicleView = null;
        target.contactView = null;
        target.addressView = null;
    }

    /**
     * Pairs a binder with a fragment and forwards each service type selection to
     * onServiceVehicleSelected, matching the anonymous listener in bind. bind itself builds its
     * listeners inline rather than through this class.
     */
    static class ServiceTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Set once in the constructor. The callbacks of this class call methods only on fragment.
         */
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        /**
         * fragment must be non-null, because onItemSelected dereferences it with no check.
         */
        ServiceTypeSelectedListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id
        ) {
            // Drops position and id, just as the inline service type listener does, so the
            // fragment reads the spinner itself.
            fragment.onServiceVehicleSelected();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Forwards a debounced click to searchContactData. Repeat taps before the re-enable step are
     * dropped, so one search starts per burst of taps.
     */
    static class SearchContactClickListener extends DebouncingOnClickListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        SearchContactClickListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            fragment.searchContactData();
        }
    }

    /**
     * Debounced click that calls onClickVehicleButton with no arguments, matching the vehicle form
     * button's inline listener.
     */
    static class VehicleFormClickListener extends DebouncingOnClickListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        VehicleFormClickListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            fragment.onClickVehicleButton();
        }
    }

    /**
     * Debounced click that calls onClickContactButton. Like the other button listeners, it passes
     * nothing from the clicked view.
     */
    static class ContactFormClickListener extends DebouncingOnClickListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        ContactFormClickListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            fragment.onClickContactButton();
        }
    }

    /**
     * Debounced click that calls onClickAddressButton, the same call the address form button makes
     * through bind.
     */
    static class AddressFormClickListener extends DebouncingOnClickListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        AddressFormClickListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            fragment.onClickAddressButton();
        }
    }

    /**
     * Debounced click that calls buyInsurancePolicy. This mirrors the listener on the payment
     * button, which has no field of its own.
     */
    static class BuyPolicyClickListener extends DebouncingOnClickListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        BuyPolicyClickListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            fragment.buyInsurancePolicy();
        }
    }

    /**
     * Passes the selected position on, so it carries the same ordering dependency on the adapter
     * as the inline vehicle class listener.
     */
    static class VehicleClassSelectedListener implements AdapterView.OnItemSelectedListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        VehicleClassSelectedListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id
        ) {
            // For the first entry this calls onVehicleClassSelected(0); the row id is not
            // forwarded.
            fragment.onVehicleClassSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Forwards ministry class selections with no argument, so the fragment has to read
     * spMinistryVehicleClass to learn which entry was picked.
     */
    static class MinistryClassSelectedListener implements AdapterView.OnItemSelectedListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        MinistryClassSelectedListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id
        ) {
            fragment.onClassMinistrySelected();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Forwards the zero-based document type position, tying the fragment's handling to the adapter
     * order.
     */
    static class DocumentTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        DocumentTypeSelectedListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id
        ) {
            fragment.onDocumentTypeSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Forwards the CIIU spinner's position. Selecting the first entry calls onCiiuTypeSelected(0).
     */
    static class CiiuTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        CiiuTypeSelectedListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id
        ) {
            fragment.onCiiuTypeSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Debounced click that opens the fragment's date picker through selectDatePicker.
     */
    static class DatePickerClickListener extends DebouncingOnClickListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        DatePickerClickListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            fragment.selectDatePicker();
        }
    }

    /**
     * Focus listener for the date field. Unlike the click listeners, it is not debounced, so every
     * focus change reaches the fragment.
     */
    static class DatePickerFocusListener implements View.OnFocusChangeListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        DatePickerFocusListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Passes hasFocus unchanged: true when focus arrives, false when it leaves.
            fragment.focusDatePicker(hasFocus);
        }
    }

    /**
     * Debounced click that calls goContatctForm, using the fragment's spelling of that name.
     */
    static class GoContactClickListener extends DebouncingOnClickListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        GoContactClickListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            fragment.goContatctForm();
        }
    }

    /**
     * Debounced click that calls goAddressForm, the same call as the inline listener on the
     * go-address button.
     */
    static class GoAddressClickListener extends DebouncingOnClickListener {
        final SOATInsurancePolicyFragment$$ViewBinder binder;

        final SOATInsurancePolicyFragment fragment;

        GoAddressClickListener(SOATInsurancePolicyFragment$$ViewBinder binder,
                SOATInsurancePolicyFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            fragment.goAddressForm();
        }
    }
}
