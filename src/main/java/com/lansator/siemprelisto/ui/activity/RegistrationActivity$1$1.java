package com.lansator.siemprelisto.ui.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Passes the Graph reply for the logged-in user to the activity, which reads the profile and
 * starts the social login.
 */
class RegistrationActivity$1$1 implements GraphRequest.GraphJSONObjectCallback {
	final RegistrationActivity$1 outerListener;

	RegistrationActivity$1$1(RegistrationActivity$1 this$1) {
		super();
		outerListener = this$1;
	}

	@Override
	public void onCompleted(JSONObject jsonObj, GraphResponse response) {
		RegistrationActivity.access$3200(outerListener.activity, jsonObj, response);
	}
}
