package com.lansator.siemprelisto.ui.activity;

import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;

/**
 * Sends one diagnostic message to the API on a background thread.
 */
class BusinessActivity$1 implements Runnable {
    final BusinessActivity activity;
    final DeviceMessage deviceMessage;

    BusinessActivity$1(BusinessActivity activity, DeviceMessage deviceMessage) {
        this.activity = activity;
        this.deviceMessage = deviceMessage;
    }

    @Override
    public void run() {
        SiempreListoAPI api = RestClientFactory.createService(
          SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl()
          );
        // The session is read when this runs, not when the thread was started. The user name comes
        // from the activity's session at that moment.
        AppUtils.sendDiagnostic(api, this.activity.session.getUserName(), this.deviceMessage);
    }
}
