package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on btn_email to clikOnEmail. The debouncing base suppresses rapid repeated
 * clicks.
 */
class BusinessActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final BusinessActivity$$ViewBinder binder;
    final BusinessActivity target;

    BusinessActivity$$ViewBinder$1(BusinessActivity$$ViewBinder binder, BusinessActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.clikOnEmail();
    }
}
