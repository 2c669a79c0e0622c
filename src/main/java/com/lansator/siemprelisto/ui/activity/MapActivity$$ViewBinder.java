/*
 * Binds the two views MapActivity marks with @Bind: the finder looks up the map container and the
 * toolbar by id in source, throwing if either is missing, and stores them in the target's fields.
 * unbind sets both fields back to null.
 */
package com.lansator.siemprelisto.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lansator.siemprelisto.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_fragment_container, "field 'mLayout'");
    target.mLayout = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mLayout = null;
    target.mToolbar = null;
  }
}
