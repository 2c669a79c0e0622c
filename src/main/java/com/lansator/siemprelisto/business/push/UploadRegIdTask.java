package com.lansator.siemprelisto.business.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.Environment2;
import com.microsoft.windowsazure.messaging.NotificationHub;

import java.lang.ref.WeakReference;

/**
 * Removes the hub registrations of the push token given as the first param; always returns null.
 */
public class UploadRegIdTask extends AsyncTask<String, Object, Object>  {

    private final String logTag = this.getClass().getSimpleName();
    WeakReference<Context> contextRef;

    public UploadRegIdTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    protected Object removeRegistrations(String... params) {
        Context context = contextRef.get();
        // Nothing is sent if the context has already been collected.
        if (context != null) {
            try {
                // Initialize the Notification Hub
                NotificationHub hub = new NotificationHub(
                        Environment2.DEFAULT.getHubName(),
                        Environment2.DEFAULT.getConnectionString(),
                        context);
                // The push token the callers pass: the handle its registrations were made with.
                hub.unregisterAll(params[0]);
            } catch (Exception e) {
                // Failures are only logged.
                AppLogger.INSTANCE.write(logTag, "Error: " + Log.getStackTraceString(e));
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(String... params) {
        return removeRegistrations(params);
    }
}
