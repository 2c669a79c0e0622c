/*
 * Connects CoeActivity's toolbar and web view fields to its layout. bind looks up and casts each
 * required view, failing with the quoted field name if a view is absent or has the wrong type, and
 * unbind nulls both fields.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import com.lansator.siemprelisto.R;

public class CoeActivity$$ViewBinder<T extends com.lansator.siemprelisto.ui.activity.CoeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWebView = null;
  }
}
