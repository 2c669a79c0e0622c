package com.lansator.siemprelisto.ui.fragment;

class SOATInsurancePolicyFragment$$ViewBinder$3 extends butterknife.internal.DebouncingOnClickListener {
  final SOATInsurancePolicyFragment$$ViewBinder binder;

  final SOATInsurancePolicyFragment fragment;

  SOATInsurancePolicyFragment$$ViewBinder$3(SOATInsurancePolicyFragment$$ViewBinder binder,
      SOATInsurancePolicyFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(android.view.View view) {
    // A rapid repeat tap is swallowed by the debouncing base before onClickVehicleButton can run
    // again.
    fragment.onClickVehicleButton();
  }
}
