/*
 * Registers the device with an Azure Notification Hub in the background and records the outcome.
 * On success the hub's registration ID goes to AppStateStore and a sentTokenToServer flag is set
 * true in the default shared preferences. On any exception the error is logged and the flag is set
 * false. A registrationComplete local broadcast follows either way.
 */
package com.lansator.siemprelisto.business.push;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.AppStateStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;

import java.lang.ref.WeakReference;

public class RegisterTokenTask extends AsyncTask<String, Object, Object> {

    private final String logTag = this.getClass().getSimpleName();
    WeakReference<Context> contextRef;

    public RegisterTokenTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    protected Object registerDevice(String... params) {
        Context context = contextRef.get();

        // The context is held weakly; if it has been collected, nothing is registered, stored or
        // broadcast.
        if (context != null) {
            try {
                // Initialize the Notification Hub
                NotificationHub hub = new NotificationHub(
                        Environment2.DEFAULT.getHubName(),
                        Environment2.DEFAULT.getConnectionString(),
                        context);
                // Register the device with the hub
                String regId = params[0];
                // The first param is the handle given to hub.register and the second goes along
                // with it. Fewer than two params throws inside the try and so takes the failure
                // path.
                String templateRegId = params[1];
                Registration registration = hub.register(regId, templateRegId);

                // Now we have the registration ID save it to preferences
                AppStateStore store = new AppStateStore(context);
                store.setAzureHubId(registration.getRegistrationId());
                // This flag lives in the default preferences file, not the file AppStateStore
                // opens. apply updates it in memory before the broadcast below is sent.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sentTokenToServer", true).apply();
            } catch (Exception e) {
                AppLogger.INSTANCE.write(logTag, "Error: " + Log.getStackTraceString(e));
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sentTokenToServer", false).apply();
            }
            // The screens that started the registration log its outcome from this broadcast.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registrationComplete"));
        }
        return null;
    }

    @Override
    protected Object doInBackground(String... params) {
        return registerDevice(params);
    }
}
