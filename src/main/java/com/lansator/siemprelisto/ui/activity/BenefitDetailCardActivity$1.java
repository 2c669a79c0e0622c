package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Coupon;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for assignBenefit. On success it shows the new coupon, saves the benefit locally and
 * opens the confirmation dialogs.
 */
class BenefitDetailCardActivity$1 implements Callback {
	final BenefitDetailCardActivity activity;

	BenefitDetailCardActivity$1(BenefitDetailCardActivity activity) {
		this.activity = activity;
	}

	/**
	 * The returned code must have at least six characters, one per box.
	 */
	public void onBenefitAssigned(Coupon coupon, Response response) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}

		if(this.activity.session != null && this.activity.session.isDebugMode())
			this.activity.reportDiagnostic("Assign benefit", coupon.toString(), true);

		// Attaching the coupon as the benefit's detail marks it assigned, both for saveProduct and
		// for a later cancel on this screen.
		this.activity.benefitCode = coupon;
		this.activity.benefit.setDetail(this.activity.benefitCode);
		String mCode = this.activity.benefitCode.getCode();

		this.activity.mCodeNumber1.setText(String.valueOf(mCode.charAt(0)));
		this.activity.mCodeNumber2.setText(String.valueOf(mCode.charAt(1)));
		this.activity.mCodeNumber3.setText(String.valueOf(mCode.charAt(2)));
		this.activity.mCodeNumber4.setText(String.valueOf(mCode.charAt(3)));
		this.activity.mCodeNumber5.setText(String.valueOf(mCode.charAt(4)));
		this.activity.mCodeNumber6.setText(String.valueOf(mCode.charAt(5)));

		this.activity.mLayout.setVisibility(View.VISIBLE);
		// Unlike bindBenefit, this shows the cancel button whatever the status extra was.
		this.activity.mCancelButton.setVisibility(View.VISIBLE);
		this.activity.mButton.setVisibility(View.GONE);

		AppUtils.saveProduct(this.activity, this.activity.benefit);

		AppUtils.showBenefitDialog(this.activity, R.string.listo, R.string.listo_msg_benefit);
		AppUtils.showCouponDialog(
			this.activity,
			this.activity.getString(R.string.congratulations_benefit),
			this.activity.getString(R.string.header_benefit),
			this.activity.benefit.getPoints() + " pts",
			this.activity.benefit.getTitle(),
			this.activity.benefitCode.getCode(),
			this.activity.getString(R.string.redeem_your_benefit),
			this.activity.benefit.getDiscount() + this.activity.getString(R.string.descuento_porc),
			this.activity.benefit.getFundPath() + this.activity.benefit.getFund(),
			this.activity.benefit,
			null
		);
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}

		// Network failures open NoConnectionActivity. A parsed server body shows its own message
		// only for status "warning" and a generic error otherwise. Any other failure shows the
		// server-error text.
		if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
			final Intent mapIntent = new Intent(this.activity, NoConnectionActivity.class);
			activity.startActivity(mapIntent);

		} else if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus) {
			ResponseStatus mResponse = (ResponseStatus) retrofitError.getBodyAs(ResponseStatus.class);

			if(this.activity.session != null && this.activity.session.isDebugMode())
				this.activity.reportDiagnostic("Assign prize", mResponse.toString(), false);

			if ("warning".equals(mResponse.getStatus())) {
				AppUtils.showErrorDialog(this.activity, R.string.atencion, mResponse.getMessage(), this.activity);
			} else {
				AppUtils.showErrorMessage(this.activity, R.string.atencion, R.string.login_error);
			}

		} else {
			AppUtils.showErrorMessage(activity, R.string.atencion, R.string.error_on_server);
		}
	}

	@Override
	public void success(Object coupon, Response response) {
		onBenefitAssigned((Coupon)coupon, response);
	}
}
