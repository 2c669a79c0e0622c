/*
 * Receives the result of the CIIU item list call for the fragment it holds. Both outcomes start by
 * closing the fragment's progress dialog. Items go into the fragment's ciiuList and into
 * CiiuStore, and setupCiiuTypes then builds the choices from that field. A failure is logged with
 * its stack trace and then leads to NoConnectionActivity or to one of two toasts.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.CiiuStore;
import com.lansator.siemprelisto.dal.model.Item;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RetrofitError.Kind;
import retrofit.client.Response;

/**
 * Handles the CIIU item list request. Success stores the items and rebuilds the CIIU choices;
 * failure reports the error according to its kind.
 */
class SOATCiiuListCallback implements Callback<List<Item>> {
    final SOATInsurancePolicyFragment fragment;

    SOATCiiuListCallback(SOATInsurancePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(List<Item> items, Response response) {
        // Only passes the items on, so the public onIndustryCodesReceived handles items from any
        // source the same way.
        onIndustryCodesReceived(items, response);
    }

    public void onIndustryCodesReceived(List<Item> items, Response response) {
        // The dialog may be null or already closed, so dismiss it only while it is showing.
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        this.fragment.ciiuList = items;
        // Whatever arrives is saved as it is, including a null or empty list. The store write
        // comes after the field is set but before the choices are rebuilt.
        new CiiuStore(this.fragment.getContext()).setCiius(items);
        // Reads ciiuList, so the field must be set before this call.
        this.fragment.setupCiiuTypes();
    }

    @Override
    public void failure(RetrofitError error) {
        // The stack trace is logged under the fragment's tag before the dialog is closed or the
        // user is told anything.
        AppLogger.INSTANCE.write(this.fragment.tag, "Error trying to recover CIIU. " + Log.getStackTraceString(error));
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // Network failures open the no-connection screen rather than a toast.
        if (error.getKind().equals(Kind.NETWORK)) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), NoConnectionActivity.class));
        } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            // The body is parsed a second time by getBodyAs. A status of "Warning" with a capital
            // letter does not match, because equals is case sensitive.
            ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
            // Only a "warning" status shows the server's text. Any other or missing status shows
            // the generic insurance error.
            if (status == null || status.getStatus() == null || !"warning".equals(status.getStatus())) {
                Toast.makeText(this.fragment.getActivity(), R.string.insurance_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.fragment.getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.fragment.getActivity(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
        }
    }
}
