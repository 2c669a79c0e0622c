/*
 * Deletes a Firebase Instance ID token off the main thread. The params given to execute reach
 * doInBackground, which hands them to removeToken, and the outcome is only logged. The task
 * returns null whether or not the deletion worked.
 */
package com.lansator.siemprelisto.business.push;

import android.content.Context;
import android.os.AsyncTask;

import com.lansator.siemprelisto.business.log.AppLogger;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class FirebaseTokenRemovalTask extends AsyncTask<String, Object, Void> {

    private final String logTag = this.getClass().getSimpleName();
    WeakReference<Context> contextRef;

    public FirebaseTokenRemovalTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    protected Void removeToken(String... params) {
        // params must hold at least two entries, the sender ID first and the scope second; fewer
        // throws ArrayIndexOutOfBoundsException before any deletion.
        String senderId = params[0];
        String scope = params[1];

        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        try {
            instance.deleteToken(senderId, scope);
            AppLogger.INSTANCE.put(logTag, "delete token succeeded.\nsenderId: " + senderId);
        } catch (IOException e) {
            // Only IOException is caught; any other exception from deleteToken ends the task with
            // that exception.
            AppLogger.INSTANCE.put(logTag, "remove token failed.\n"
                    + "senderId: " + senderId + "\n"
                    + "error: " + e.getMessage());
        }

        return null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return removeToken(params);
    }
}
