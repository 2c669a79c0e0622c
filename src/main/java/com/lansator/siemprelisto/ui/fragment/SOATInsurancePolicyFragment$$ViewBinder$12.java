package com.lansator.siemprelisto.ui.fragment;

class SOATInsurancePolicyFragment$$ViewBinder$12 implements android.view.View.OnFocusChangeListener {
  final SOATInsurancePolicyFragment$$ViewBinder binder;

  final SOATInsurancePolicyFragment fragment;

  SOATInsurancePolicyFragment$$ViewBinder$12(SOATInsurancePolicyFragment$$ViewBinder binder,
      SOATInsurancePolicyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(android.view.View view, boolean hasFocus) {
    fragment.focusDatePicker(hasFocus);
  }
}
