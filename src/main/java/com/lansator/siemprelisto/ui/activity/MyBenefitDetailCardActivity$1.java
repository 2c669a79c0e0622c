package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Coupon;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of assigning the benefit. On success it shows the new code, marks the benefit as assigned
 * and stores it. On failure it tells the user why.
 */
class MyBenefitDetailCardActivity$1 implements Callback {
    final MyBenefitDetailCardActivity activity;

    MyBenefitDetailCardActivity$1(final MyBenefitDetailCardActivity myBenefitDetailCardActivity) {
                        super();
        activity = myBenefitDetailCardActivity;
    }

    public void onBenefitAssigned(final Coupon assignedBenefit, final Response response) {
        // Dismissed first so the blocking dialog never outlives the request, whichever path
        // follows.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (activity.session != null && activity.session.isDebugMode()) {
            activity.reportDiagnostic("Assign benefit", assignedBenefit.toString(), true);
        }
        activity.assignedBenefit = assignedBenefit;
        // Setting the detail is what makes the benefit count as assigned, both for the screen and
        // for a later cancel.
        activity.benefit.setDetail(activity.assignedBenefit);

        // The returned code must have at least six characters.
        final String code = activity.assignedBenefit.getCode();
        activity.mCodeNumber1.setText(String.valueOf(code.charAt(0)));
        activity.mCodeNumber2.setText(String.valueOf(code.charAt(1)));
        activity.mCodeNumber3.setText(String.valueOf(code.charAt(2)));
        activity.mCodeNumber4.setText(String.valueOf(code.charAt(3)));
        activity.mCodeNumber5.setText(String.valueOf(code.charAt(4)));
        activity.mCodeNumber6.setText(String.valueOf(code.charAt(5)));
        activity.mLayout.setVisibility(View.VISIBLE);
        activity.mCancelButton.setVisibility(View.VISIBLE);

        //update button
        activity.mButton.setVisibility(View.GONE);

        // Saved only after setDetail, so the stored copy carries the code.
        AppUtils.saveProduct(activity, activity.benefit);

        AppUtils.showBenefitDialog(activity, R.string.listo, R.string.listo_msg_benefit);
        AppUtils.showCouponDialog(activity, activity.getString(R.string.congratulations_benefit),
                activity.getString(R.string.header_benefit), activity.benefit.getPoints() + " pts",
                activity.benefit.getTitle(), activity.assignedBenefit.getCode(),
                activity.getString(R.string.redeem_your_benefit),
                activity.benefit.getDiscount() + activity.getString(R.string.descuento_porc),
                activity.benefit.getFundPath() + activity.benefit.getFund(),
                activity.benefit, null);
    }

    public void failure(final RetrofitError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // A network error opens NoConnectionActivity. A body parsed as ResponseStatus shows its
        // own message only for status "warning". Anything else gets a generic server error.
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            final Intent intent = new Intent(activity, NoConnectionActivity.class);
            activity.startActivity(intent);
        }
        else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            final ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
            if (activity.session != null && activity.session.isDebugMode()) {
                activity.reportDiagnostic("Assign prize", status.toString(), false);
            }
            if ("warning".equals(status.getStatus())) {
                AppUtils.showErrorDialog(activity, R.string.atencion, status.getMessage(), activity);
            }
            else {
                AppUtils.showErrorMessage(activity, R.string.atencion, R.string.login_error);
            }
        }
        else {
            AppUtils.showErrorMessage(activity, R.string.atencion, R.string.error_on_server);
        }
    }

    public void success(final Object o, final Response response) {
        // The assign call must answer with a Coupon, or this cast throws.
        this.onBenefitAssigned((Coupon)o, response);
    }
}
