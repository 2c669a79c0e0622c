package com.lansator.siemprelisto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;

/**
 * Gets "registrationComplete" only while the activity is resumed. It only logs whether
 * "sentTokenToServer" is set, and reads false when the flag was never written.
 */
class RegistrationActivity$2 extends BroadcastReceiver {
	final RegistrationActivity activity;

	RegistrationActivity$2(RegistrationActivity owner) {
		super();
		activity = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences sharedPreferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		boolean sentToken = sharedPreferences
				.getBoolean("sentTokenToServer", false);
		if (sentToken) {
            AppLogger.INSTANCE.put(activity.logTag,activity.getString(R.string.gcm_send_message));
		} else {
            AppLogger.INSTANCE.put(activity.logTag,activity.getString(R.string.token_error_message));
		}
	}
}
