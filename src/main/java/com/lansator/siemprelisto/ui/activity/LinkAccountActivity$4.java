package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for loginSocial. Both paths dismiss the progress dialog first, and the check covers a
 * dialog that is missing or already hidden.
 */
class LinkAccountActivity$4 implements Callback {
	final LinkAccountActivity activity;

	LinkAccountActivity$4(LinkAccountActivity activity) {
		this.activity = activity;
	}

	public void handleLoginSuccess(Session session, Response response) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.handleLoginResponse(session);
	}

	@Override
	public void success(Object o, Response response) {
		handleLoginSuccess((Session) o, response);
	}

	@Override
	public void failure(RetrofitError error) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// Order matters here: network errors come first, then a parseable ResponseStatus body,
		// then a generic server error.
		if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
			Intent intent = new Intent(activity, NoConnectionActivity.class);
			activity.startActivity(intent);
		} else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
			ResponseStatus response = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
			activity.handleWarningResponse(response);
		} else {
			AppUtils.showErrorMessage(activity, R.string.atencion, R.string.error_on_server);
		}
	}
}
