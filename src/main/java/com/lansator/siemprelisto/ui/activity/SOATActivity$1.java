package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.model.CityInfo;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the provider city request. The dialog it dismisses is the one shown by
 * fetchProviderCities.
 */
class SOATActivity$1 implements Callback {
    final SOATActivity activity;
    final ProgressDialog dialog;

    SOATActivity$1(final SOATActivity activity, final ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The cities are stored on the activity before showRequestInfo runs. The list is stored as
     * received, with no null or empty check.
     */
    public void handleCities(final List<CityInfo> cities, final Response response) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.activity.cities = cities;
        this.activity.showRequestInfo();
    }

    @Override
    public void failure(final RetrofitError error) {
        // The full stack trace is logged before any UI handling.
        AppLogger.INSTANCE.write(this.activity.logTag, "Error trying to recover provider cities. " + Log.getStackTraceString(error));
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // Network failures open NoConnectionActivity.
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            final Intent intent = new Intent(this.activity, NoConnectionActivity.class);
            this.activity.startActivity(intent);
        }
        else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            final ResponseStatus status = (ResponseStatus)error.getBodyAs(ResponseStatus.class);
            // Only a "warning" status is shown, using the server's message.
            if (status != null && status.getStatus() != null && "warning".equals(status.getStatus())) {
                Toast.makeText(this.activity, status.getMessage(), 0).show();
            }
        }
        else {
            Toast.makeText(this.activity, R.string.error_on_server, 0).show();
        }
    }

    @Override
    public void success(final Object cities, final Response response) {
        this.handleCities((List<CityInfo>)cities, response);
    }
}
