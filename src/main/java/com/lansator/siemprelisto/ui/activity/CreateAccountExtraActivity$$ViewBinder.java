/*
 * Binds the extra-profile screen's five views to CreateAccountExtraActivity's fields by resource
 * id and clears them on unbind; a missing id makes bind fail during lookup.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;

public class CreateAccountExtraActivity$$ViewBinder<T extends CreateAccountExtraActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.sp_country, "field 'spCountry'");
    target.spCountry = finder.castView(view, R.id.sp_country, "field 'spCountry'");
    view = finder.findRequiredView(source, R.id.txt_document, "field 'etDocument'");
    target.etDocument = finder.castView(view, R.id.txt_document, "field 'etDocument'");
    // The btn_enviar button goes into btnCreate and, below, not_now_lbl into tvHaveCode, so these
    // field names do not match their layout ids.
    view = finder.findRequiredView(source, R.id.btn_enviar, "field 'btnCreate'");
    target.btnCreate = finder.castView(view, R.id.btn_enviar, "field 'btnCreate'");
    view = finder.findRequiredView(source, R.id.not_now_lbl, "field 'tvHaveCode'");
    target.tvHaveCode = finder.castView(view, R.id.not_now_lbl, "field 'tvHaveCode'");
  }

  /**
   * Nulls exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.spCountry = null;
    target.etDocument = null;
    target.btnCreate = null;
    target.tvHaveCode = null;
  }
}
