package com.lansator.siemprelisto.ui.fragment;

class SOATInsurancePolicyFragment$$ViewBinder$11 extends butterknife.internal.DebouncingOnClickListener {
  final SOATInsurancePolicyFragment$$ViewBinder binder;

  final SOATInsurancePolicyFragment fragment;

  SOATInsurancePolicyFragment$$ViewBinder$11(SOATInsurancePolicyFragment$$ViewBinder binder,
      SOATInsurancePolicyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(android.view.View view) {
    // The debouncing base class drops a rapid second tap, so repeated taps open a single picker.
    fragment.selectDatePicker();
  }
}
