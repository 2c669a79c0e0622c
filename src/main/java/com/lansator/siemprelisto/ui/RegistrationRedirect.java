package com.lansator.siemprelisto.ui;

import android.app.Activity;
import android.content.Intent;

import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.ui.activity.RegistrationActivity;

/**
 * Provides utility functions for redirecting the current user to perform
 * registration.
 */
public class RegistrationRedirect {
    /**
     * Clears the stored session before opening registration, then finishes this activity so Back
     * does not return to it.
     */
    public static void redirectToRegistration(Activity activity) {
        // The user must register first.
        SessionStore.clearToken(activity);
        activity.startActivity(new Intent(activity, RegistrationActivity.class));
        activity.finish();
    }
}
