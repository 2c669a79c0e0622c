package com.lansator.siemprelisto.ui.fragment;

class SOATInsurancePolicyFragment$$ViewBinder$13 extends butterknife.internal.DebouncingOnClickListener {
  final SOATInsurancePolicyFragment$$ViewBinder binder;

  final SOATInsurancePolicyFragment fragment;

  SOATInsurancePolicyFragment$$ViewBinder$13(SOATInsurancePolicyFragment$$ViewBinder binder,
      SOATInsurancePolicyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(android.view.View view) {
    // Runs through the debouncing base class, so a fast double tap calls goContatctForm once, not
    // twice.
    fragment.goContatctForm();
  }
}
