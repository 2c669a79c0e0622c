/*
 * Validates one field of a SOATQuoteFragment form after each text change, choosing the check by
 * the id of the view it was built for. Unlike the insurance policy watcher, it runs whether or not
 * the fragment is resumed.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.InputValidator;

class QuoteTextWatcher implements TextWatcher {

  final SOATQuoteFragment fragment;
  private final transient View view;

  public QuoteTextWatcher(final SOATQuoteFragment fragment,
                          final View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    //no code
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    //no code
  }

  @Override
  public void afterTextChanged(Editable s) {
    switch (view.getId()) {
      case R.id.txt_quote_license_plate:
        InputValidator.checkLicensePlate(fragment.txtLicensePlate, true);
        break;
      case R.id.txt_quote_vehicle_year:
        InputValidator.checkVehicleYear(fragment.txtVehicleYear, true);
        break;
      // The capacity checks take the fragment's vehicleClassId as it stands at the time of the
      // edit, so the same value can pass or fail depending on the chosen class.
      case R.id.txt_quote_cylinder_capacity:
        InputValidator.checkCylinderCapacityInput(fragment.txtCylinderCapacity, true, fragment.vehicleClassId);
        break;
      case R.id.txt_quote_passengers:
        InputValidator.checkPassengerCapacityInput(fragment.txtPassengersCapacity, true, fragment.vehicleClassId);
        break;
      case R.id.txt_quote_load_capacity:
        InputValidator.checkLoadCapacityInput(fragment.txtLoadCapacity, true, fragment.vehicleClassId);
        break;
      // A view with any other id is left unchecked.
      default:
        break;
    }
  }
}
