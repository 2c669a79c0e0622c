/*
 * When Firebase issues a new instance ID token, fetches it and hands it to
 * AppUtils.storeRegistrationId, logging only that a refresh happened, never the token itself.
 */
package com.lansator.siemprelisto.business.service;

import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.util.AppUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = MyInstanceIDListenerService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        AppLogger.INSTANCE.put(TAG, "Refreshed token");

        storeToken(refreshedToken);
    }

    private void storeToken(String token) {
        AppUtils.storeRegistrationId(getApplicationContext(), token);
    }
}
