package com.lansator.siemprelisto.ui.fragment;

class SOATInsurancePolicyFragment$$ViewBinder$7 implements android.widget.AdapterView.OnItemSelectedListener {
  final SOATInsurancePolicyFragment$$ViewBinder binder;

  final SOATInsurancePolicyFragment fragment;

  SOATInsurancePolicyFragment$$ViewBinder$7(SOATInsurancePolicyFragment$$ViewBinder binder,
      SOATInsurancePolicyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id
  ) {
    // Position indexes the vehicle-class adapter. The callback also fires when the spinner first
    // settles on its initial item, not only on user picks.
    fragment.onVehicleClassSelected(position);
  }

  @Override
  public void onNothingSelected(android.widget.AdapterView<?> parent) {
  }
}
