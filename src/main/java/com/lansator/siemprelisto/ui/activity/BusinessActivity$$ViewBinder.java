package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lansator.siemprelisto.R;

/**
 * Binds BusinessActivity's annotated view fields and click handlers for ButterKnife. The field
 * names and ids here must match the annotations in BusinessActivity.
 */
public class BusinessActivity$$ViewBinder<T extends com.lansator.siemprelisto.ui.activity.BusinessActivity>
        implements ViewBinder<T> {

    public BusinessActivity$$ViewBinder() {
        super();
    }

    @Override
    public void bind(Finder finder, final T target, Object source) {
        target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'"), R.id.toolbar, "field \'mToolbar\'");
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field \'viewPager\'"), R.id.view_pager, "field \'viewPager\'");
        target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field \'tabLayout\'"), R.id.tab_layout, "field \'tabLayout\'");
        target.txtTitle = finder.castView(finder.findRequiredView(source, R.id.lbl_title, "field \'txtTitle\'"), R.id.lbl_title, "field \'txtTitle\'");
        target.txtCategory = finder.castView(finder.findRequiredView(source, R.id.lbl_category, "field \'txtCategory\'"), R.id.lbl_category, "field \'txtCategory\'");
        target.txtTags = finder.castView(finder.findRequiredView(source, R.id.lbl_description, "field \'txtTags\'"), R.id.lbl_description, "field \'txtTags\'");
        target.imgIcon = finder.castView(finder.findRequiredView(source, R.id.icon, "field \'imgIcon\'"), R.id.icon, "field \'imgIcon\'");
        target.imgBackground = finder.castView(finder.findRequiredView(source, R.id.background, "field \'imgBackground\'"), R.id.background, "field \'imgBackground\'");
        ((View) finder.findRequiredView(source, R.id.btn_email, "method \'clikOnEmail\'")).setOnClickListener(new BusinessActivity$$ViewBinder$1(this, target));
        ((View) finder.findRequiredView(source, R.id.btn_call, "method \'clickOnCall\'")).setOnClickListener(new BusinessActivity$$ViewBinder$2(this, target));
        ((View) finder.findRequiredView(source, R.id.btn_website, "method \'clickOnWebsite\'")).setOnClickListener(new BusinessActivity$$ViewBinder$3(this, target));
        ((View) finder.findRequiredView(source, R.id.btn_map, "method \'clickOnMap\'")).setOnClickListener(new BusinessActivity$$ViewBinder$4(this, target));
        ((View) finder.findRequiredView(source, R.id.btn_invite_friend, "method \'clickOnInvite\'")).setOnClickListener(new BusinessActivity$$ViewBinder$5(this, target));
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.txtTitle = null;
        target.txtCategory = null;
        target.txtTags = null;
        target.imgIcon = null;
        target.imgBackground = null;
    }
}
