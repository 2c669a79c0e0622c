package com.lansator.siemprelisto.ui.activity;

import android.os.Bundle;

import com.lansator.siemprelisto.business.log.AppLogger;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

/**
 * Facebook login callback. Cancel and error are ignored, so the user stays on the registration
 * screen.
 */
class RegistrationActivity$1 implements FacebookCallback<LoginResult> {
	final RegistrationActivity activity;

	RegistrationActivity$1(RegistrationActivity owner) {
		activity = owner;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException exception) {
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
        AppLogger.INSTANCE.put(activity.logTag,"Success!");

		GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new
				RegistrationActivity$1$1(this));

		Bundle parameters = new Bundle();
		// The field list must match the keys handleFacebookProfile reads: id, first_name,
		// last_name and email.
		parameters.putString("fields", "id,first_name,last_name,email");
		request.setParameters(parameters);
		request.executeAsync();
	}
}
