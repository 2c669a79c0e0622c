package com.lansator.siemprelisto.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.model.PaymentSchedule;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the policy submission. policyType is the code that was sent, and it is kept so that
 * onDismiss can branch on it.
 */
class SOATPaymentFragment$1 implements retrofit.Callback {
    final SOATPaymentFragment fragment;
    final String policyType;

    SOATPaymentFragment$1(final SOATPaymentFragment fragment, final String policyType) {
        this.fragment = fragment;
        this.policyType = policyType;
    }

    @Override
    public void success(Object o, Response response) {
        this.onPolicySubmitted((PaymentSchedule) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        AppLogger.INSTANCE.write(this.fragment.tag, "Error trying to get contact data. " + android.util.Log.getStackTraceString(retrofitError));
        // dismiss the dialog
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // NETWORK errors open the no-connection screen. Other errors show the server's own message
        // only when its status is "warning".
        if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
            Intent noConnectionIntent = new Intent(this.fragment.getActivity(), NoConnectionActivity.class);
            this.fragment.startActivity(noConnectionIntent);
        } else {
            // The instanceof test also rejects a null body, so the last toast covers a body that
            // is missing or is not a ResponseStatus.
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
        // This is the only place that undoes the disabling done in submitPolicy, so the user can
        // retry after any failure.
        this.fragment.btnPaymentOnline.setEnabled(true);
        this.fragment.btnPaymentAtHome.setEnabled(true);
    }

    public void onPolicySubmitted(PaymentSchedule quote, Response response) {
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // quote and paymentType must be set before the info card is shown, because dismissing the
        // card reads them in onDismiss.
        this.fragment.quote = quote;
        this.fragment.paymentType = this.policyType;
        // get payment of quote
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String strFromValidateDate = formatter.format(quote.getFromValidateDate());
        String strDueValidateDate = formatter.format(quote.getDueValidateDate());
        String message = "Gracias por tu pedido, el mismo ha sido procesado satisfactoriamente.";
        if ("PE".equals(this.fragment.paymentType)) {
            message = "Se le generó una cotización con fecha de vigencia entre el " + strFromValidateDate + " 00:00 h hasta el " + strDueValidateDate + " 23:59 h.";
        }
        AppUtils.showInfoCard(this.fragment.getActivity(), "¡Felicitaciones!", "", message, this.fragment);
        // Clears the shared flow state, so a later click fails checkRequirements until the earlier
        // steps are completed again. The buttons stay disabled after success.
        SiempreListoApp.getInstance().setProfile(null);
        SiempreListoApp.getInstance().setPolicyRequest(null);
        SiempreListoApp.getInstance().setDeliveryDays(-1);
    }
}
