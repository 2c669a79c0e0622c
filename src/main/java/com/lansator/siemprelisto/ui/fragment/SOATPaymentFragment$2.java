package com.lansator.siemprelisto.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.model.CodeNameItem;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for loading the payment types. Failures are reported as in the submission callback, but
 * the buttons are left untouched.
 */
class SOATPaymentFragment$2 implements retrofit.Callback {
    final SOATPaymentFragment fragment;

    SOATPaymentFragment$2(final SOATPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        this.onPaymentTypesReceived((List) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        AppLogger.INSTANCE.write(this.fragment.tag, "Error trying to get contact data. " + android.util.Log.getStackTraceString(retrofitError));
        // dismiss the dialog
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
            Intent noConnectionIntent = new Intent(this.fragment.getActivity(), NoConnectionActivity.class);
            this.fragment.startActivity(noConnectionIntent);
        } else {
            if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus) {
                ResponseStatus responseStatus = (ResponseStatus) retrofitError.getBodyAs(ResponseStatus.class);
                if (responseStatus != null && responseStatus.getStatus() != null && "warning".equals(responseStatus.getStatus())) {
                    Toast.makeText(this.fragment.getActivity(), responseStatus.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Unexpected error from server.
                    Toast.makeText(this.fragment.getActivity(), R.string.contact_not_found, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Unexpected error from server.
                Toast.makeText(this.fragment.getActivity(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The list is stored even when the progress dialog was cancelled, and the buttons are shown at
     * once on the page's view; without one, the fragment's visibility override shows them later.
     */
    public void onPaymentTypesReceived(List<CodeNameItem> paymentTypesList, Response response) {
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        this.fragment.paymentTypes = paymentTypesList;
        if (this.fragment.getView() != null) {
            this.fragment.showPaymentButtons();
        }
    }
}
