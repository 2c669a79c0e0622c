package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lansator.siemprelisto.R;

/**
 * Binds both payment buttons and their click handlers. findRequiredView makes binding fail if the
 * layout lacks either id.
 */
public class SOATPaymentFragment$$ViewBinder<T extends com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPaymentOnline' and method 'paymentOnline'");
    target.btnPaymentOnline = finder.castView(view, R.id.btn_pay, "field 'btnPaymentOnline'");
    view.setOnClickListener(new SOATPaymentFragment$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, R.id.btn_pay_at_home, "field 'btnPaymentAtHome' and method 'paymentAtHome'");
    target.btnPaymentAtHome = finder.castView(view, R.id.btn_pay_at_home, "field 'btnPaymentAtHome'");
    view.setOnClickListener(new SOATPaymentFragment$$ViewBinder$2(this, target));
  }

  @Override
  public void unbind(T target) {
    target.btnPaymentOnline = null;
    target.btnPaymentAtHome = null;
  }
}
