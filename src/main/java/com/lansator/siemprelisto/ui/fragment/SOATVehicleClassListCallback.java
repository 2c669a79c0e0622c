/*
 * Handles the result of the vehicle class request for a SOATInsurancePolicyFragment by writing
 * directly into that fragment's fields. On success it closes the progress dialog if it is showing,
 * saves the classes in VehicleClassCache, stores them on the fragment and has the fragment rebuild
 * its class choices. On failure it logs the stack trace under the fragment's tag, closes the
 * dialog the same guarded way, and shows the no-connection screen, the server's warning, the
 * generic insurance error or the generic server error.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.VehicleClassCache;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.VehicleClass;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RetrofitError.Kind;
import retrofit.client.Response;

/**
 * Handles the vehicle class list request. Success caches the list and rebuilds the choices;
 * failure reports the error according to its kind.
 */
class SOATVehicleClassListCallback implements Callback<List<VehicleClass>> {
    /**
     * The fragment whose progressDialog, vehicleClasses, tag and activity this callback reads and
     * changes.
     */
    final SOATInsurancePolicyFragment fragment;

    SOATVehicleClassListCallback(SOATInsurancePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(List<VehicleClass> vehicleClasses, Response response) {
        // All the success work is in the public onVehicleClassesReceived, so the same steps can
        // run with classes that did not come through Retrofit.
        onVehicleClassesReceived(vehicleClasses, response);
    }

    public void onVehicleClassesReceived(List<VehicleClass> vehicleClasses, Response response) {
        // The dialog may be null or already closed, so dismiss it only while it is showing.
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // The cache receives the same list object that is then stored on the fragment, so both
        // hold identical data.
        new VehicleClassCache(this.fragment.getContext()).saveVehicleClasses(vehicleClasses);
        // setupVehicleClasses reads this field, so the assignment must stay before that call.
        this.fragment.vehicleClasses = vehicleClasses;
        this.fragment.setupVehicleClasses();
    }

    @Override
    public void failure(RetrofitError error) {
        // The error is logged before any UI step, so it is recorded even if a later step throws.
        AppLogger.INSTANCE.write(this.fragment.tag, "Error trying to quote insurance. " + Log.getStackTraceString(error));
        // The failure path uses the same guard as success, so a dialog that is missing or already
        // closed is left alone.
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // Network failures open the no-connection screen instead of showing a toast.
        if (error.getKind().equals(Kind.NETWORK)) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), NoConnectionActivity.class));
        } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            // The body is parsed again here. A null result, or a null status, falls through to the
            // generic insurance error in the next check.
            ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
            // Only a "warning" status shows the server's own message. A missing or different
            // status shows the generic insurance error.
            if (status == null || status.getStatus() == null || !"warning".equals(status.getStatus())) {
                Toast.makeText(this.fragment.getActivity(), R.string.insurance_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.fragment.getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when the body is not a ResponseStatus.
            Toast.makeText(this.fragment.getActivity(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
        }
    }
}
