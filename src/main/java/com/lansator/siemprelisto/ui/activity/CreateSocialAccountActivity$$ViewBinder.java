/*
 * Binds and releases the seven view fields of CreateSocialAccountActivity. bind looks up each view
 * by id in the given source through the Butter Knife Finder, failing with the quoted field
 * description when a required view is absent, then casts the view onto the target's field. unbind
 * sets the same fields back to null. bind must run before the activity reads any of these fields.
 */
package com.lansator.siemprelisto.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lansator.siemprelisto.R;

// Generated code from Butter Knife. Do not modify!
public class CreateSocialAccountActivity$$ViewBinder<T extends CreateSocialAccountActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.btnCreate, "field 'btnCreate'");
    target.btnCreate = finder.castView(view, R.id.btnCreate, "field 'btnCreate'");
    // The field txtHaveCode is bound from the have_code_lbl id, so the field name and the view id
    // differ.
    view = finder.findRequiredView(source, R.id.have_code_lbl, "field 'txtHaveCode'");
    target.txtHaveCode = finder.castView(view, R.id.have_code_lbl, "field 'txtHaveCode'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.txtName = null;
    target.txtFamilyName = null;
    target.txtEmail = null;
    target.txtPassword = null;
    target.btnCreate = null;
    target.txtHaveCode = null;
  }
}
