package com.lansator.siemprelisto.ui.activity;

import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.util.AppUtils;

/**
 * Sends the diagnostic report off the main thread, using the session's user name.
 */
class BenefitDetailCardActivity$3 implements Runnable {
	final BenefitDetailCardActivity activity;
	final DeviceMessage report;

	BenefitDetailCardActivity$3(BenefitDetailCardActivity activity, DeviceMessage deviceMessage) {
		this.activity = activity;
		this.report = deviceMessage;
	}

	@Override
	public void run() {
		AppUtils.sendDiagnostic(this.activity.api, this.activity.session.getUserName(), this.report);
	}
}
