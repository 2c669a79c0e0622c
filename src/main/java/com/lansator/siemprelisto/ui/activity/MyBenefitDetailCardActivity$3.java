package com.lansator.siemprelisto.ui.activity;

import com.lansator.siemprelisto.dal.model.DeviceMessage;

import retrofit.RetrofitError;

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
        try {
            activity.api.sendDiagnostic(activity.session.getToken(), diagnostic);
        } catch (RetrofitError e) {
            // A report that does not arrive is dropped; it must not end the app.
        }
    }
}
