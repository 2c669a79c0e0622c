package com.lansator.siemprelisto.ui.activity;

import android.util.Log;

import com.lansator.siemprelisto.business.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class RegistrationActivity$5 implements com.c.b.c.a_2 {
		final RegistrationActivity activity;
		final com.c.b.c_2 linkedInSession;

		RegistrationActivity$5(RegistrationActivity owner, com.c.b.c_2 session) {
			activity = owner;
			linkedInSession = session;
		}

		@Override
		public void a(com.c.b.c.b_2 linkedInApiResponse) {
            AppLogger.INSTANCE.put(activity.logTag,linkedInApiResponse.a());
			JSONObject me = linkedInApiResponse.b();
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
			activity.accessToken = linkedInSession.a().a();
			activity.loginWithSocial();
		}

		/**
		 * Errors are ignored, so no login is attempted.
		 */
		@Override
		public void a(com.c.b.a.b_2 error) {
		}
	}
