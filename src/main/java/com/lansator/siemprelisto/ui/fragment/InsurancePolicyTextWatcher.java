/*
 * Validates one field of a SOATInsurancePolicyFragment form each time its text changes. One
 * watcher is built per field with that field's view, and afterTextChanged picks the check by the
 * view's id. It reads the fields and form state through the fragment's package-visible members.
 * Edits made while the fragment is not resumed are ignored. For the engine, chassis and VIN
 * fields, the trimmed text is also written into the fragment's vehicle, and that vehicle is set on
 * the SiempreListoApp instance.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.util.InputValidator;

class InsurancePolicyTextWatcher implements TextWatcher {

  /**
   * Read for its input fields, documentTypeId and vehicle; the only things the watcher changes in
   * it are the vehicle's engine number, chassis number and VIN.
   */
  final SOATInsurancePolicyFragment fragment;

  /**
   * Only its id is used, to tell which field this watcher serves.
   */
  private final transient View view;

  public InsurancePolicyTextWatcher(final SOATInsurancePolicyFragment fragment,
                                    final View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    //Interface method
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    //Interface method
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The texts that a recreated form gets back (e.g. on rotation) come before its vehicle: they
    // are no edits, and the load chain sets them again when the tab shows.
    if (!fragment.isResumed()) {
      return;
    }
    switch (view.getId()) {
      case R.id.txt_delivery_email:
        InputValidator.checkEmail(fragment.txtDeliveryEmail, false);
        break;
      case R.id.txt_delivery_mobile_phone:
        InputValidator.checkMobile(fragment.txtDeliveryMobilePhone, false);
        break;
      case R.id.txt_delivery_address:
        InputValidator.checkAddress(fragment.txtDeliveryAddress, false);
        break;
      // The document number check also takes the fragment's current documentTypeId, so the same
      // text can pass or fail depending on the chosen document type.
      case R.id.txt_contact_id_number:
        InputValidator.checkDocumentNumber(fragment.txtDocumentNumber, true,
            fragment.documentTypeId);
        break;
      case R.id.txt_contact_last_name:
        InputValidator.checkLastName(fragment.txtLastName, true);
        break;
      case R.id.txt_contact_first_name:
        InputValidator.checkFirstName(fragment.txtFirstName, true);
        break;
      case R.id.txt_contact_phone:
        InputValidator.checkPhone(fragment.txtPhone, true);
        break;
      case R.id.txt_contact_mobile_phone:
        InputValidator.checkMobile(fragment.txtMobilePhone, true);
        break;
      case R.id.txt_contact_email:
        InputValidator.checkEmail(fragment.txtEmail, true);
        break;
      case R.id.txt_contact_address:
        InputValidator.checkAddress(fragment.txtAddress, false);
        break;
      case R.id.txt_vehicle_license_plate:
        InputValidator.checkLicensePlate(fragment.txtLicensePlate, true);
        break;
      // The year is not validated here; its trimmed text goes to showVinForYear instead.
      case R.id.txt_vehicle_year:
        final String year = fragment.txtVehicleYear.getText().toString().trim();
        fragment.showVinForYear(year);
        break;
      // The three capacity checks depend on fragment.vehicle's class, so vehicle must be set
      // whenever the fragment is resumed and these fields change, or getVehicleClass throws
      // NullPointerException.
      case R.id.txt_vehicle_cylinder_capacity:
        InputValidator
            .checkCylinderCapacityInput(fragment.txtCylinderCapacity, true, fragment.vehicle.getVehicleClass());
        break;
      case R.id.txt_vehicle_passengers:
        InputValidator
            .checkPassengerCapacityInput(fragment.txtPassengersCapacity, true, fragment.vehicle.getVehicleClass());
        break;
      case R.id.txt_vehicle_load_capacity:
        InputValidator
            .checkLoadCapacityInput(fragment.txtLoadCapacity, true, fragment.vehicle.getVehicleClass());
        break;
      // The vehicle is updated and pushed to the app instance before the check, so the stored
      // vehicle holds the typed value even when validation then flags it.
      case R.id.txt_vehicle_engine_number:
        fragment.vehicle.setEngineNumber(fragment.txtEngineNumber.getText().toString().trim());
        SiempreListoApp.getInstance().setVehicle(fragment.vehicle);
        InputValidator.checkEngineNumber(fragment.txtEngineNumber, true);
        break;
      case R.id.txt_vehicle_chassis_number:
        fragment.vehicle.setChassisNumber(fragment.txtChassisNumber.getText().toString().trim());
        SiempreListoApp.getInstance().setVehicle(fragment.vehicle);
        InputValidator.checkChassisNumber(fragment.txtChassisNumber, true);
        break;
      case R.id.txt_vehicle_vin:
        fragment.vehicle.setVin(fragment.txtVin.getText().toString().trim());
        SiempreListoApp.getInstance().setVehicle(fragment.vehicle);
        InputValidator.checkVin(fragment.txtVin, true);
        break;
      default:
        break;
    }
  }
}
