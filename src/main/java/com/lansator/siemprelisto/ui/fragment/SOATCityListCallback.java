/*
 * Receives the city list for the fragment it holds. Each outcome first closes the fragment's
 * progress dialog if it is showing. Cities are kept in the fragment's cities field, saved in
 * CityStore, and turned into adapters by setupCityAdapters. A failure is logged and then reported
 * by kind: NoConnectionActivity for a network failure, and otherwise a toast whose text depends on
 * the error body.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.CityStore;
import com.lansator.siemprelisto.dal.model.CityInfo;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RetrofitError.Kind;
import retrofit.client.Response;

/**
 * Handles the city list request. Success stores the cities and rebuilds the city adapters; failure
 * reports the error according to its kind.
 */
class SOATCityListCallback implements Callback<List<CityInfo>> {
    final SOATInsurancePolicyFragment fragment;

    SOATCityListCallback(SOATInsurancePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(List<CityInfo> cities, Response response) {
        // Passing the list on keeps a single path, so calling onCitiesReceived directly handles a
        // list just as it would a server reply.
        onCitiesReceived(cities, response);
    }

    public void onCitiesReceived(List<CityInfo> cities, Response response) {
        // The dialog may be null or already closed, so dismiss it only while it is showing.
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        this.fragment.cities = cities;
        // The list is passed to CityStore unchanged, including when it is null or empty.
        new CityStore(this.fragment.getContext()).setCities(cities);
        // Reads the cities field, so that field must be set before this call.
        this.fragment.setupCityAdapters();
    }

    @Override
    public void failure(RetrofitError error) {
        // Written to the log under the fragment's tag with the full stack trace, before the user
        // sees anything.
        AppLogger.INSTANCE.write(this.fragment.tag, "Error trying to quote insurance. " + Log.getStackTraceString(error));
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // Network failures open the no-connection screen rather than a toast.
        if (error.getKind().equals(Kind.NETWORK)) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), NoConnectionActivity.class));
        } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            // Only bodies that errorStatus accepts as a ResponseStatus reach this branch. They are
            // parsed again here, and the status must match "warning" exactly, case included, for
            // the server's message to be shown.
            ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
            // The server's message is shown only for a "warning" status. Otherwise the generic
            // insurance error is shown.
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
