package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the loginSocial reply. Every path hides the progress dialog before anything else.
 */
class RegistrationActivity$7 implements Callback {
	final RegistrationActivity activity;

	RegistrationActivity$7(RegistrationActivity owner) {
		activity = owner;
	}

	public void handleLoginSuccess(Session session, Response response) {
		activity.hideProgressDialog();
		RegistrationActivity.access$3100(activity, session);
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideProgressDialog();
		// A network failure opens NoConnectionActivity without finishing this screen.
		if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
			Intent intent = new Intent(activity, NoConnectionActivity.class);
			activity.startActivity(intent);
		} else {
			// instanceof is false for null, so a body that yields no ResponseStatus gets the
			// generic server error.
			if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
				ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
				RegistrationActivity.access$3000(activity, status);
			} else {
				Toast.makeText(activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void success(Object o, Response response) {
		handleLoginSuccess((Session) o, response);
	}
}
