package com.lansator.siemprelisto.ui.activity;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.util.AppUtils;

/**
 * Result of the LinkedIn authorization. Success fetches the profile. Failure shows an error dialog
 * whose dismiss listener is this activity.
 */
class RegistrationActivity$3 implements com.linkedin.platform.listeners.AuthListener {
	final RegistrationActivity activity;

	RegistrationActivity$3(RegistrationActivity owner) {
		activity = owner;
	}

	@Override
	public void onAuthSuccess() {
        AppLogger.INSTANCE.put(activity.logTag,"success");
		activity.requestLinkedInProfile();
	}

	@Override
	public void onAuthError(com.linkedin.platform.errors.LIAuthError e) {
        AppLogger.INSTANCE.put(activity.logTag,"failed " + e.toString());
		AppUtils.showErrorDialog(activity, R.string.error_title, "Error al intentar autenticarse en LinkedIn", activity);
	}
}
