package com.lansator.siemprelisto.ui.fragment;

class SOATInsurancePolicyFragment$$ViewBinder$8 implements android.widget.AdapterView.OnItemSelectedListener {
  final SOATInsurancePolicyFragment$$ViewBinder binder;

  final SOATInsurancePolicyFragment fragment;

  SOATInsurancePolicyFragment$$ViewBinder$8(SOATInsurancePolicyFragment$$ViewBinder binder,
      SOATInsurancePolicyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id
  ) {
    // Position is ignored, so onClassMinistrySelected must read the spinner state itself. The
    // empty onNothingSelected leaves earlier state unchanged.
    fragment.onClassMinistrySelected();
  }

  @Override
  public void onNothingSelected(android.widget.AdapterView<?> parent) {
  }
}
