/*
 * Wires a SOATPaymentFragment's two payment buttons: bind finds each required view, stores it in
 * the target's field and attaches a click listener that calls the matching method, and unbind
 * clears both fields.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lansator.siemprelisto.R;

public class SOATPaymentFragment$$ViewBinder<T extends SOATPaymentFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPaymentOnline' and method 'paymentOnline'");
    target.btnPaymentOnline = finder.castView(view, R.id.btn_pay, "field 'btnPaymentOnline'");
    view.setOnClickListener(new PaymentOnlineClickListener(target));
    view = finder.findRequiredView(source, R.id.btn_pay_at_home, "field 'btnPaymentAtHome' and method 'paymentAtHome'");
    target.btnPaymentAtHome = finder.castView(view, R.id.btn_pay_at_home, "field 'btnPaymentAtHome'");
    view.setOnClickListener(new PaymentAtHomeClickListener(target));
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay set on the views and keep their target
    // reference.
    target.btnPaymentOnline = null;
    target.btnPaymentAtHome = null;
  }

  /**
   * The debouncing base calls doClick for a click and drops further clicks that arrive before it
   * resets, so a double tap starts one payment.
   */
  static class PaymentOnlineClickListener extends DebouncingOnClickListener {

    final SOATPaymentFragment target;

    PaymentOnlineClickListener(SOATPaymentFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(
      View view) {
      target.paymentOnline();
    }
  }

  static class PaymentAtHomeClickListener extends DebouncingOnClickListener {

    final SOATPaymentFragment target;

    PaymentAtHomeClickListener(SOATPaymentFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(
      View view) {
      target.paymentAtHome();
    }
  }
}
