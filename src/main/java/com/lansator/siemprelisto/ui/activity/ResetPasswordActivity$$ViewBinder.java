/*
 * Connects the views of a ResetPasswordActivity layout to the activity's fields and later releases
 * them. bind finds each required id in the source, casts it to the field's declared type and
 * assigns it. unbind sets the same five fields back to null.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.txtToken, "field 'txtToken'");
    target.txtToken = finder.castView(view, R.id.txtToken, "field 'txtToken'");
    view = finder.findRequiredView(source, R.id.txtPass, "field 'txtPass'");
    target.txtPass = finder.castView(view, R.id.txtPass, "field 'txtPass'");
    // The layout id txtAgain fills the field txtRePass, so a rename has to keep both sides in
    // step.
    view = finder.findRequiredView(source, R.id.txtAgain, "field 'txtRePass'");
    target.txtRePass = finder.castView(view, R.id.txtAgain, "field 'txtRePass'");
    view = finder.findRequiredView(source, R.id.btnChange, "field 'btnChange'");
    target.btnChange = finder.castView(view, R.id.btnChange, "field 'btnChange'");
  }

  @Override public void unbind(T target) {
    // After this the view fields are null until bind runs again.
    target.mToolbar = null;
    target.txtToken = null;
    target.txtPass = null;
    target.txtRePass = null;
    target.btnChange = null;
  }
}
