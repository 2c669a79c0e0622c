/*
 * Builds a plain-text share of a coupon and hands it to the system share chooser. The text comes
 * from the benefit when one was given and from the prize otherwise.
 */
package com.lansator.siemprelisto.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Remission;

/**
 * Share button of AppUtils.showCouponDialog: shares the description of the coupon's benefit, or
 * of its prize when there is no benefit, as plain text.
 */
class CouponShareListener implements View.OnClickListener {

    private final Benefit benefit;
    private final Activity activity;
    private final Remission prize;

    CouponShareListener(Benefit benefit, Activity activity, Remission prize) {
        this.benefit = benefit;
        this.activity = activity;
        this.prize = prize;
    }

    @Override
    public void onClick(View view) {
        // benefit wins when both are set; prize is read only when benefit is null.
        String share = benefit != null ? AppUtils.describeProduct(benefit) : AppUtils.describeOffer(prize);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, share);
        // createChooser makes the system show its app picker every time, titled with the share
        // string, instead of sending straight to a default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
