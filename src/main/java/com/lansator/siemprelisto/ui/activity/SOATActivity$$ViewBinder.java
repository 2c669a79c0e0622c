/*
 * Connects the five views of an SOATActivity layout to its fields and releases them again. bind
 * looks up each required id in the source, casts it to the field's type and assigns it. unbind
 * nulls those same fields.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;

public class SOATActivity$$ViewBinder<T extends SOATActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.lbl_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.lbl_title, "field 'txtTitle'");
    // Several ids differ from their field names: lbl_title fills txtTitle, lbl_qty fills tvPoints
    // and icon fills ivIcon. A rename has to change both.
    view = finder.findRequiredView(source, R.id.lbl_qty, "field 'tvPoints'");
    target.tvPoints = finder.castView(view, R.id.lbl_qty, "field 'tvPoints'");
    view = finder.findRequiredView(source, R.id.icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.icon, "field 'ivIcon'");
  }

  @Override public void unbind(T target) {
    // Once cleared, the activity's view fields cannot be used until the next bind.
    target.mToolbar = null;
    target.viewPager = null;
    target.txtTitle = null;
    target.tvPoints = null;
    target.ivIcon = null;
  }
}
