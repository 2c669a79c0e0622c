package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the getNewPassword result and keeps the activity referenced until the request ends.
 */
class RecoverForgottenPasswordActivity$1 implements Callback<EmptyEntity>
{
	final RecoverForgottenPasswordActivity activity;

	RecoverForgottenPasswordActivity$1(final RecoverForgottenPasswordActivity activity) {
		this.activity = activity;
	}

	public void onPasswordSent(final EmptyEntity emptyEntity, final Response response){
		if (activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		// The dialog confirms that the email was sent, and the field is then cleared.
		AppUtils.showConfirmDialog(activity, R.string.listo, R.string.password_sent, R.string.ok, false);
		activity.clearEmailField();
	}
	@Override
	public void failure(final RetrofitError retrofitError){
		if (activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)){
			final Intent intent2 = new Intent(activity, NoConnectionActivity.class);
			activity.startActivity(intent2);
		}
		else if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus){
			final ResponseStatus responseStatus2 = (ResponseStatus)retrofitError.getBodyAs(ResponseStatus.class);
			// The server's message is shown only when the body carries a status. Otherwise a
			// generic recovery error is shown.
			if (responseStatus2 != null && responseStatus2.getStatus() != null){
				Toast.makeText(activity, responseStatus2.getMessage(), Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(activity, R.string.login_recovery_error, Toast.LENGTH_SHORT).show();
			}
		}
		else{
			Toast.makeText(activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void success(final EmptyEntity emptyEntity, final Response response){
		onPasswordSent(emptyEntity, response);
	}
}
