package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the home payment button. The debouncing base drops a click that follows right
 * after another, so paymentAtHome runs once per tap.
 */
class SOATPaymentFragment$$ViewBinder$2 extends DebouncingOnClickListener {
  final com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment$$ViewBinder binder;

  final com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment target;

  SOATPaymentFragment$$ViewBinder$2(com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment$$ViewBinder binder, com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(
    View view) {
    target.paymentAtHome();
  }
}
