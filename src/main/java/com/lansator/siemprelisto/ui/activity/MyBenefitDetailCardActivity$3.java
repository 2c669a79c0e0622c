package com.lansator.siemprelisto.ui.activity;

import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.util.AppUtils;

/**
 * Body of the thread started by reportDiagnostic. It sends one record with the current token, so
 * session must be non-null.
 */
class MyBenefitDetailCardActivity$3 implements Runnable {
    final MyBenefitDetailCardActivity activity;
    final DeviceMessage diagnostic;

    MyBenefitDetailCardActivity$3(final MyBenefitDetailCardActivity myBenefitDetailCardActivity,
                                  final DeviceMessage diagnostic) {
        super();
        activity = myBenefitDetailCardActivity;
        this.diagnostic = diagnostic;
    }

    @Override
    public void run() {
        AppUtils.sendDiagnostic(activity.api, activity.session.getToken(), diagnostic);
    }
}
