package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of cancelling the benefit. On success it returns the screen to its unassigned state and
 * removes the stored benefit.
 */
class MyBenefitDetailCardActivity$2 implements Callback {
    final MyBenefitDetailCardActivity activity;

    MyBenefitDetailCardActivity$2(final MyBenefitDetailCardActivity myBenefitDetailCardActivity) {
                        super();
        activity = myBenefitDetailCardActivity;
    }

    public void onBenefitRemoved(final EmptyEntity emptyEntity, final Response response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.mButton.setVisibility(View.VISIBLE);
        activity.mCancelButton.setVisibility(View.GONE);
        activity.mLayout.setVisibility(View.GONE);
        // A benefit assigned on this screen may have no detail yet. The coupon from the assign
        // call fills it so removeProduct has the code.
        if (activity.benefit.getDetail() == null) {
            activity.benefit.setDetail(activity.assignedBenefit);
        }
        AppUtils.removeProduct(activity, activity.benefit);
        AppUtils.showBenefitDialog(activity, R.string.listo, R.string.listo_msg_neg_benefit);
    }

    public void failure(final RetrofitError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            final Intent intent = new Intent(activity, NoConnectionActivity.class);
            activity.startActivity(intent);
        }
        else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            final ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
            // Only a "warning" status shows the server's message; any other failure shows the
            // generic error. A duration of 0 is Toast.LENGTH_SHORT.
            if (status != null && status.getStatus() != null && "warning".equals(status.getStatus()))
                Toast.makeText(activity, status.getMessage(), 0).show();
            else {
                Toast.makeText(activity, R.string.error_on_server, 0).show();
            }
        }
        else {
            Toast.makeText(activity, R.string.error_on_server, 0).show();
        }
    }

    public void success(final Object o, final Response response) {
        this.onBenefitRemoved((EmptyEntity)o, response);
    }
}
