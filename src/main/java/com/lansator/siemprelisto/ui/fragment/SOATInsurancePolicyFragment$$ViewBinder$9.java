package com.lansator.siemprelisto.ui.fragment;

class SOATInsurancePolicyFragment$$ViewBinder$9 implements android.widget.AdapterView.OnItemSelectedListener {
  final SOATInsurancePolicyFragment$$ViewBinder binder;

  final SOATInsurancePolicyFragment fragment;

  SOATInsurancePolicyFragment$$ViewBinder$9(SOATInsurancePolicyFragment$$ViewBinder binder,
      SOATInsurancePolicyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id
  ) {
    // The raw adapter position is passed on, so reordering the document-type list changes what the
    // fragment receives. This fires at first layout too.
    fragment.onDocumentTypeSelected(position);
  }

  @Override
  public void onNothingSelected(android.widget.AdapterView<?> parent) {
  }
}
