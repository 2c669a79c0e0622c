/*
 * Copies the views of a CompanyActivity's inflated layout into its fields, and clears them again
 * later. bind looks up each required id through the finder and then casts the view to the field's
 * declared type. The quoted description names the field in the error raised when a required view
 * is absent. unbind sets the same fifteen fields back to null. The two methods must list the same
 * fields, or a view outlives unbind.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;

public class CompanyActivity$$ViewBinder<T extends CompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.txtCorpName, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.txtCorpName, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.txtCorpDesc, "field 'companyDesc'");
    target.companyDesc = finder.castView(view, R.id.txtCorpDesc, "field 'companyDesc'");
    view = finder.findRequiredView(source, R.id.backdrop, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.backdrop, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.imgCorporation, "field 'imageCorp'");
    target.imageCorp = finder.castView(view, R.id.imgCorporation, "field 'imageCorp'");
    view = finder.findRequiredView(source, R.id.btnPhone, "field 'imgPhoneButton'");
    target.imgPhoneButton = finder.castView(view, R.id.btnPhone, "field 'imgPhoneButton'");
    view = finder.findRequiredView(source, R.id.btnEmail, "field 'imgEmailButton'");
    target.imgEmailButton = finder.castView(view, R.id.btnEmail, "field 'imgEmailButton'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lbl_points, "field 'userPoints'");
    target.userPoints = finder.castView(view, R.id.lbl_points, "field 'userPoints'");
  }

  @Override
  public void unbind(T target) {
    target.mAppBarLayout = null;
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.navigationView = null;
    target.companyName = null;
    target.companyDesc = null;
    target.imageView = null;
    target.imageCorp = null;
    target.imgPhoneButton = null;
    target.imgEmailButton = null;
    target.collapsingToolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.mSwipeRefreshLayout = null;
    target.userPoints = null;
  }
}
