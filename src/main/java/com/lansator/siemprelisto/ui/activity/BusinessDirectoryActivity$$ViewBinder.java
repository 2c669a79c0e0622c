/*
 * Connects BusinessDirectoryActivity's four view fields to its layout and clears them again. bind
 * looks up each id in source and casts the view to the field's type. Every lookup is required, so
 * a view that is missing or has the wrong type fails with the quoted field name. unbind sets the
 * same four fields to null.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import com.lansator.siemprelisto.R;

public class BusinessDirectoryActivity$$ViewBinder<T extends com.lansator.siemprelisto.ui.activity.BusinessDirectoryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'viewLayout'");
    target.viewLayout = finder.castView(view, R.id.title_layout, "field 'viewLayout'");
    view = finder.findRequiredView(source, R.id.icon_category, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.icon_category, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.title_category, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title_category, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.viewLayout = null;
    target.ivIcon = null;
    target.tvTitle = null;
  }
}
