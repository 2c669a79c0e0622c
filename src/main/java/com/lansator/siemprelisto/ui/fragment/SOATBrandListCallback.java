/*
 * Receives the result of the brand list call for the fragment it holds. Both outcomes first close
 * the fragment's progress dialog. A received list is saved in VehicleBrandStore, put in the
 * fragment's brands field, and then shown by loadVehicleForm. A failure is logged with its stack
 * trace and reported in one of three ways, chosen by the error's kind and its body:
 * NoConnectionActivity, a toast with the server's text, or a generic toast.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.VehicleBrandStore;
import com.lansator.siemprelisto.dal.model.Brand;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RetrofitError.Kind;
import retrofit.client.Response;

/**
 * Handles the vehicle brand list request. Success caches the brands and rebuilds the brand
 * choices; failure reports the error according to its kind.
 */
class SOATBrandListCallback implements Callback<List<Brand>> {
    final SOATInsurancePolicyFragment fragment;

    SOATBrandListCallback(SOATInsurancePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(List<Brand> vehicleBrands, Response response) {
        // success only passes the list on, so the public onBrandsReceived gives the same handling
        // to a list that arrives another way.
        onBrandsReceived(vehicleBrands, response);
    }

    public void onBrandsReceived(List<Brand> vehicleBrands, Response response) {
        // The dialog may be null or already closed, so dismiss it only while it is showing.
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // The list goes to the store exactly as received. A null or empty list is stored and
        // passed to the form unchanged.
        new VehicleBrandStore(this.fragment.getContext()).setVehicleBrands(vehicleBrands);
        // loadVehicleForm reads this field, so the assignment must stay before that call.
        this.fragment.brands = vehicleBrands;
        this.fragment.loadVehicleForm();
    }

    @Override
    public void failure(RetrofitError error) {
        // Logged under the fragment's tag before the dialog closes and before anything is shown to
        // the user.
        AppLogger.INSTANCE.write(this.fragment.tag, "Error trying to quote insurance. " + Log.getStackTraceString(error));
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // Network failures open the no-connection screen rather than a toast.
        if (error.getKind().equals(Kind.NETWORK)) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), NoConnectionActivity.class));
        } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            // errorStatus chose this branch, and getBodyAs parses the body again to read its
            // fields. For example, status "warning" with message "Plate not found" shows that
            // message, while status "error" shows insurance_error.
            ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
            // The server text is shown only for a "warning" status. Anything else shows the
            // generic insurance error.
            if (status == null || status.getStatus() == null || !"warning".equals(status.getStatus())) {
                Toast.makeText(this.fragment.getActivity(), R.string.insurance_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.fragment.getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when the error body is not a ResponseStatus.
            Toast.makeText(this.fragment.getActivity(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
        }
    }
}
