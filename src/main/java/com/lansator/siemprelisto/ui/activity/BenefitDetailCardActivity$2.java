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
 * Callback for removeBenefit. It restores the unassigned layout, deletes the stored copy and
 * confirms with a dialog.
 */
class BenefitDetailCardActivity$2 implements Callback {
	final  BenefitDetailCardActivity activity;

	BenefitDetailCardActivity$2(BenefitDetailCardActivity activity) {
		this.activity = activity;
	}

	public void onBenefitRemoved(EmptyEntity response, Response response2) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()
				) {
			this.activity.progressDialog.dismiss();
		}
		this.activity.mButton.setVisibility(View.VISIBLE);
		this.activity.mCancelButton.setVisibility(View.GONE);
		this.activity.mLayout.setVisibility(View.GONE);

		// When the detail is missing, the coupon assigned on this screen is reattached so the
		// benefit passed to removeProduct carries it.
		if (this.activity.benefit.getDetail() == null) {
			this.activity.benefit.setDetail(this.activity.benefitCode);
		}

		AppUtils.removeProduct(this.activity, this.activity.benefit);
		AppUtils.showBenefitDialog(this.activity, R.string.listo, R.string.listo_msg_neg_benefit);
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}

		if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
			final Intent mapIntent = new Intent(this.activity, NoConnectionActivity.class);
			this.activity.startActivity(mapIntent);

		} else if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus) {
			ResponseStatus mResponse = (ResponseStatus) retrofitError.getBodyAs(ResponseStatus.class);

			// The server message is shown only for status "warning". A null body or any other
			// status gets the generic text. Failures here appear as toasts, not dialogs.
			if (mResponse == null || mResponse.getStatus() == null || !"warning".equals(mResponse.getStatus())) {
				Toast.makeText(this.activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.activity, mResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this.activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void success(Object response, Response response2) {
		onBenefitRemoved((EmptyEntity)response, response2);
	}
}
