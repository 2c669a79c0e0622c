package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.PaymentResult;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the buyOffer result and keeps the activity referenced until the request ends.
 */
class PurchaseDetailCardActivity$2 implements Callback<PaymentResult>
{
	final PurchaseDetailCardActivity activity;

	PurchaseDetailCardActivity$2(final PurchaseDetailCardActivity activity) {
		this.activity = activity;
	}

	public void onPurchaseResult(final PaymentResult paymentResult, final Response response){
		if (activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		// A successful result with no URL only dismisses the dialog, and the screen stays open.
		if (paymentResult.isSuccessful() && paymentResult.getPaymentUrl() != null){
			// API 20+ opens the payment page in-app, older versions hand it to the browser
			if (android.os.Build.VERSION.SDK_INT >= 20){
				final Intent intentCoe = new Intent(activity, CoeActivity.class);
				intentCoe.putExtra("URL", paymentResult.getPaymentUrl());
				activity.startActivity(intentCoe);
			}else{
				final Intent webPayment = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentResult.getPaymentUrl()));
				activity.startActivity(webPayment);
			}
			// The detail screen closes once the payment page has been launched.
			activity.finish();
		}
	}
	@Override
	public void failure(final RetrofitError retrofitError){
		if (activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		// Network failures open NoConnectionActivity. A parseable body with status "warning" shows
		// the server's message. Other parseable bodies get a generic recovery error, and anything
		// else a server error.
		if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)){
			final Intent intent = new Intent(activity, NoConnectionActivity.class);
			activity.startActivity(intent);
		}
		else if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus){
			final ResponseStatus responseStatus = (ResponseStatus)retrofitError.getBodyAs(ResponseStatus.class);
			if ("warning".equals(responseStatus.getStatus())){
				// The activity is passed as the dismiss listener, so closing this dialog also
				// finishes the detail screen.
				AppUtils.showErrorDialog(activity, R.string.atencion, responseStatus.getMessage(), activity);
			}
			else{
				AppUtils.showErrorMessage(activity, R.string.atencion, R.string.login_recovery_error);
			}
		}
		else{
			AppUtils.showErrorMessage(activity, R.string.atencion, R.string.error_on_server);
		}
	}
	@Override
	public void success(final PaymentResult paymentResult, final Response response){
		onPurchaseResult(paymentResult, response);
	}
}
