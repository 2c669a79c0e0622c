package com.lansator.siemprelisto.ui.fragment;

class SOATInsurancePolicyFragment$$ViewBinder$10 implements android.widget.AdapterView.OnItemSelectedListener {
  final SOATInsurancePolicyFragment$$ViewBinder binder;

  final SOATInsurancePolicyFragment fragment;

  SOATInsurancePolicyFragment$$ViewBinder$10(SOATInsurancePolicyFragment$$ViewBinder binder,
      SOATInsurancePolicyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id
  ) {
    // Passes the raw adapter position, so the fragment must index the same list backing this
    // spinner. It also fires on the initial selection.
    fragment.onCiiuTypeSelected(position);
  }

  @Override
  public void onNothingSelected(android.widget.AdapterView<?> parent) {
  }
}
