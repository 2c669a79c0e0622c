/*
 * Holds the coupon dialog it was built for and dismisses that dialog when the Close button is
 * clicked.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Close button of AppUtils.showCouponDialog: closes the coupon.
 */
class CouponCloseListener implements View.OnClickListener {

    private final Dialog dialog;

    CouponCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
