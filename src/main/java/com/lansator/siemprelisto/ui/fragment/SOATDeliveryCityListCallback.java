/*
 * Receives the provider city list for the fragment it holds. On success the list goes into
 * deliveryCities and becomes the delivery field's ObjectSearchAdapter2 choices, and then
 * initStartDate runs. A failure is logged and reported like the other list calls:
 * NoConnectionActivity for a network failure, and a server or generic toast otherwise.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.model.CityInfo;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.ui.adapter.ObjectSearchAdapter2;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RetrofitError.Kind;
import retrofit.client.Response;

/**
 * Handles the delivery city list request. The result is kept only in the fragment field and is not
 * persisted to a store.
 */
class SOATDeliveryCityListCallback implements Callback<List<CityInfo>> {
    final SOATInsurancePolicyFragment fragment;

    SOATDeliveryCityListCallback(SOATInsurancePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(List<CityInfo> cities, Response response) {
        // Passes the list on to the public onCitiesReceived, which applies the same steps to a
        // list from any source.
        onCitiesReceived(cities, response);
    }

    public void onCitiesReceived(List<CityInfo> cities, Response response) {
        // progressDialog must be non-null here, because only isShowing is checked.
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        this.fragment.deliveryCities = cities;
        // The delivery field offers these cities; the chain ends by setting the start date.
        this.fragment.actvDeliveryCity.setAdapter(new ObjectSearchAdapter2(this.fragment.getActivity().getApplicationContext(), cities));
        // The adapter above needs getActivity to be non-null, so the fragment must be attached
        // when the reply arrives. The start date is set only on this success path.
        this.fragment.initStartDate();
    }

    @Override
    public void failure(RetrofitError error) {
        // Logged with the full stack trace under the fragment's tag. As on success, progressDialog
        // must not be null here.
        AppLogger.INSTANCE.write(this.fragment.tag, "Error trying to recover provider cities. " + Log.getStackTraceString(error));
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // Network failures open the no-connection screen rather than a toast.
        if (error.getKind().equals(Kind.NETWORK)) {
            // The no-connection screen is opened from the fragment, so the user is back on this
            // form once that screen closes.
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), NoConnectionActivity.class));
        } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
            // getBodyAs parses the body again for its status and message. Only an exact "warning"
            // match shows the server's text.
            ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
            // Only a "warning" status shows the server's text. Anything else shows the generic
            // insurance error.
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
