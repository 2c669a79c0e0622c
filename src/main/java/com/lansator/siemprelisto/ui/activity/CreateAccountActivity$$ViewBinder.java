/*
 * Binds the create-account screen's views to the activity's fields and clears them again. bind
 * finds each required view in the source by its resource id and casts it to the field's type,
 * using the quoted field name in its lookup message; unbind nulls the same eight fields so the
 * activity no longer holds view references.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;

public class CreateAccountActivity$$ViewBinder<T extends CreateAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found before it is cast, so a layout without one of these ids fails here at bind
   * time rather than later when the field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtFamilyName, "field 'txtFamilyName'");
    target.txtFamilyName = finder.castView(view, R.id.txtFamilyName, "field 'txtFamilyName'");
    view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
    target.txtEmail = finder.castView(view, R.id.txtEmail, "field 'txtEmail'");
    view = finder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txtPassword, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.link_lbl, "field 'mTermLink'");
    target.mTermLink = finder.castView(view, R.id.link_lbl, "field 'mTermLink'");
    view = finder.findRequiredView(source, R.id.btnCreate, "field 'btnCreate'");
    target.btnCreate = finder.castView(view, R.id.btnCreate, "field 'btnCreate'");
    // The have_code_lbl view is cast into txtHaveCode, which the activity declares as an
    // ImageButton.
    view = finder.findRequiredView(source, R.id.have_code_lbl, "field 'txtHaveCode'");
    target.txtHaveCode = finder.castView(view, R.id.have_code_lbl, "field 'txtHaveCode'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.txtName = null;
    target.txtFamilyName = null;
    target.txtEmail = null;
    target.txtPassword = null;
    target.mTermLink = null;
    target.btnCreate = null;
    target.txtHaveCode = null;
  }
}
