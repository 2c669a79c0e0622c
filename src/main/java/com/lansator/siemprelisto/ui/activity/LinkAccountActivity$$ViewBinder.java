/*
 * Wires the link-account screen's views into a LinkAccountActivity. bind finds the toolbar, email
 * field and link button by resource id in the source and casts each into the target's field, and
 * unbind clears the same three fields.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lansator.siemprelisto.R;

public class LinkAccountActivity$$ViewBinder<T extends LinkAccountActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name if the id is absent, so a layout without one
    // of these ids fails here rather than later.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.email_address, "field 'txtEmailAddress'");
    target.txtEmailAddress = finder.castView(view, R.id.email_address, "field 'txtEmailAddress'");
    view = finder.findRequiredView(source, R.id.btnLink, "field 'btnLinkAccount'");
    target.btnLinkAccount = finder.castView(view, R.id.btnLink, "field 'btnLinkAccount'");
  }

  /**
   * Clearing the fields drops the target's references to views from the bound layout.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.txtEmailAddress = null;
    target.btnLinkAccount = null;
  }
}
