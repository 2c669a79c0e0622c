package com.lansator.siemprelisto.ui.fragment;

class SOATInsurancePolicyFragment$$ViewBinder$1 implements android.widget.AdapterView.OnItemSelectedListener {
  final SOATInsurancePolicyFragment$$ViewBinder binder;

  final SOATInsurancePolicyFragment fragment;

  SOATInsurancePolicyFragment$$ViewBinder$1(SOATInsurancePolicyFragment$$ViewBinder binder,
      SOATInsurancePolicyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id
  ) {
    // Position is dropped, so onServiceVehicleSelected must read the current choice itself. This
    // also runs when the spinner first shows its initial item.
    fragment.onServiceVehicleSelected();
  }

  @Override
  public void onNothingSelected(android.widget.AdapterView<?> parent) {
  }
}
