/*
 * Binds MyActivitiesActivity's toolbar: the finder looks up R.id.toolbar in source, throwing if it
 * is missing, and casts it into mToolbar. unbind sets the field back to null.
 */
package com.lansator.siemprelisto.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lansator.siemprelisto.R;

public class MyActivitiesActivity$$ViewBinder<T extends MyActivitiesActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
