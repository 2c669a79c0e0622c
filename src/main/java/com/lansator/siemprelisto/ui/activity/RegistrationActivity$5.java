package com.lansator.siemprelisto.ui.activity;

import android.util.Log;

import com.lansator.siemprelisto.business.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class RegistrationActivity$5 implements com.linkedin.platform.listeners.ApiListener {
		final RegistrationActivity activity;
		final com.linkedin.platform.LISession linkedInSession;

		RegistrationActivity$5(RegistrationActivity owner, com.linkedin.platform.LISession session) {
			activity = owner;
			linkedInSession = session;
		}

		@Override
		public void onApiSuccess(com.linkedin.platform.listeners.ApiResponse linkedInApiResponse) {
            AppLogger.INSTANCE.put(activity.logTag,linkedInApiResponse.getResponseDataAsString());
			JSONObject me = linkedInApiResponse.getResponseDataAsJson();
			// A missing key stops parsing there. The login still runs with the fields set so far.
			try {
				activity.socialId = me.getString("id");
				activity.firstName = me.getString("firstName");
				activity.lastName = me.getString("lastName");
				activity.email = me.getString("emailAddress");
			} catch (JSONException e) {
				AppLogger.INSTANCE.write(activity.logTag,"Error trying to recover social ID " + Log.getStackTraceString(e));
			}
			activity.providerId = 5;
			// The token comes from the session captured when the profile request was made.
			activity.accessToken = linkedInSession.getAccessToken().getValue();
			activity.loginWithSocial();
		}

		/**
		 * Errors are ignored, so no login is attempted.
		 */
		@Override
		public void onApiError(com.linkedin.platform.errors.LIApiError error) {
		}
	}
