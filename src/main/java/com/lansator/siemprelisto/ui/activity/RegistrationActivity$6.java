package com.lansator.siemprelisto.ui.activity;

import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;

/**
 * Sends one diagnostic report from the thread started in sendDiagnosticReport. message is the user
 * name from handleLoginResponse, and the call's result is not used.
 */
class RegistrationActivity$6 implements Runnable {
	final RegistrationActivity activity;
	final String message;
	final DeviceMessage diagnostic;

	RegistrationActivity$6(RegistrationActivity owner, String message, DeviceMessage diagnostic) {
		activity = owner;
		this.message = message;
		this.diagnostic = diagnostic;
	}

	@Override
	public void run() {
		SiempreListoAPI api = RestClientFactory.createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
		AppUtils.sendDiagnostic(api, message, diagnostic);
	}
}
