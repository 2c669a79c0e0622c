/*
 * Connects CategoryActivity's toolbar and grid fields to its layout. bind looks up and casts each
 * required view, failing with the quoted field name if a view is absent or has the wrong type, and
 * unbind nulls both fields.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import com.lansator.siemprelisto.R;

public class CategoryActivity$$ViewBinder<T extends com.lansator.siemprelisto.ui.activity.CategoryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.recyclerView = null;
  }
}
