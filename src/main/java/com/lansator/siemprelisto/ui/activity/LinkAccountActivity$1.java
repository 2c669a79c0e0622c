package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.util.Log;

import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.model.EmptyEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for logFailedLogin. Its outcome never changes the current screen except when the
 * network is lost.
 */
class LinkAccountActivity$1 implements Callback {
	final LinkAccountActivity activity;

	LinkAccountActivity$1(LinkAccountActivity activity) {
		this.activity = activity;
	}

	public void onProfileSuccess(final EmptyEntity response, final Response rawResponse) {
		AppLogger.INSTANCE.put(LinkAccountActivity.LOG_TAG, "Success!");
	}

	@Override
	public void success(Object o, Response response) {
		onProfileSuccess((EmptyEntity) o, response);
	}

	@Override
	public void failure(RetrofitError error) {
		AppLogger.INSTANCE.write(LinkAccountActivity.LOG_TAG, "Error getting user profile: " + Log.getStackTraceString(error));
		// Only network errors open NoConnectionActivity. Other failures are just logged while the
		// password dialog stays up.
		if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
			Intent intent = new Intent(activity, NoConnectionActivity.class);
			activity.startActivity(intent);
		}
	}
}
