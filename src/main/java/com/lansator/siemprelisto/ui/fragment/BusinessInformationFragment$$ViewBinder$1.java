package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * DebouncingOnClickListener filters rapid repeated taps before doClick runs.
 */
class BusinessInformationFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final BusinessInformationFragment$$ViewBinder binder;
    final BusinessInformationFragment target;

    BusinessInformationFragment$$ViewBinder$1(BusinessInformationFragment$$ViewBinder binder, BusinessInformationFragment businessInformationFragment) {
        this.binder = binder;
        this.target = businessInformationFragment;
    }

    @Override
    public void doClick(View p0) {
        // Forwards each accepted click on layout_cond to the fragment's toggle.
        this.target.onConditionsClick();
    }
}
