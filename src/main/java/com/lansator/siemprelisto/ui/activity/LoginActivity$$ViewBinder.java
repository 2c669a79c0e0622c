/*
 * Connects the login screen's layout to its view fields. bind looks up each required view by id in
 * the source and casts it into the matching field of the target activity, and unbind sets those
 * same fields back to null. Each string names the field, so a missing view can be reported by
 * field.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lansator.siemprelisto.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  /**
   * The lookups run in a fixed order, one per field. The first required id missing from the source
   * aborts the bind, and the fields assigned before it stay set.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent. castView then types
    // the view to the field's declared type, so an id bound to a view of the wrong class also
    // fails here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
    target.txtEmail = finder.castView(view, R.id.txtEmail, "field 'txtEmail'");
    view = finder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txtPassword, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btnFacebook, "field 'btnFacebook'");
    target.btnFacebook = finder.castView(view, R.id.btnFacebook, "field 'btnFacebook'");
    view = finder.findRequiredView(source, R.id.btnTwitter, "field 'btnTwitter'");
    target.btnTwitter = finder.castView(view, R.id.btnTwitter, "field 'btnTwitter'");
    view = finder.findRequiredView(source, R.id.btnLinkedIn, "field 'btnLinkedIn'");
    target.btnLinkedIn = finder.castView(view, R.id.btnLinkedIn, "field 'btnLinkedIn'");
    view = finder.findRequiredView(source, R.id.btnGooglePlus, "field 'btnGooglePlus'");
    target.btnGooglePlus = finder.castView(view, R.id.btnGooglePlus, "field 'btnGooglePlus'");
    view = finder.findRequiredView(source, R.id.forgot_password_lbl, "field 'txtForgetPassword'");
    target.txtForgetPassword = finder.castView(view, R.id.forgot_password_lbl, "field 'txtForgetPassword'");
    view = finder.findRequiredView(source, R.id.register_lbl, "field 'txtRegister'");
    target.txtRegister = finder.castView(view, R.id.register_lbl, "field 'txtRegister'");
  }

  /**
   * This clears exactly the ten fields that bind sets, so the activity holds no view references
   * after unbinding. A field added to bind also needs a line here.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.txtEmail = null;
    target.txtPassword = null;
    target.btnLogin = null;
    target.btnFacebook = null;
    target.btnTwitter = null;
    target.btnLinkedIn = null;
    target.btnGooglePlus = null;
    target.txtForgetPassword = null;
    target.txtRegister = null;
  }
}
