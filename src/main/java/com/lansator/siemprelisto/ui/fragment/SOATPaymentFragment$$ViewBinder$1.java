package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the online payment button. The debouncing base drops a click that follows
 * right after another, so paymentOnline runs once per tap.
 */
class SOATPaymentFragment$$ViewBinder$1 extends DebouncingOnClickListener {
  final com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment$$ViewBinder binder;

  final com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment target;

  SOATPaymentFragment$$ViewBinder$1(com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment$$ViewBinder binder, com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(
    View view) {
    target.paymentOnline();
  }
}
