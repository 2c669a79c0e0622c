package com.lansator.siemprelisto.ui.activity;

import android.util.Log;

import com.lansator.siemprelisto.business.log.AppLogger;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class RegistrationActivity$4 extends Callback<TwitterSession> {
	final RegistrationActivity activity;

	RegistrationActivity$4(RegistrationActivity owner) {
		super();
		activity = owner;
	}

	@Override
	public void success(Result<TwitterSession> result) {
		// Email and names are cleared so values from an earlier provider attempt are not sent with
		// a Twitter login. The social id is the numeric session.getUserId() converted to text.
		TwitterSession session = Twitter.getSessionManager().getActiveSession();
		TwitterAuthToken authToken = session.getAuthToken();
		activity.socialId = String.valueOf(session.getUserId());
		activity.email = null;
		activity.firstName = null;
		activity.lastName = null;
		activity.accessToken = authToken.token;
		activity.providerId = 4;
		activity.loginWithSocial();
	}

	@Override
	public void failure(TwitterException exception) {
        // Failure is only logged, and no login is attempted.
        AppLogger.INSTANCE.write(activity.logTag,"Problem trying to connect with Twitter " + Log.getStackTraceString(exception));
	}
}
