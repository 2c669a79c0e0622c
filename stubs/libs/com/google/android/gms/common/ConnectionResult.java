// Stand-in for Google Play services base (not the real library): the outcome of a connection attempt.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The stand-in has no resolution screens to offer. */
    public boolean hasResolution() {
        return false;
    }

    /** Nothing to start, as no result here has a resolution. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // Throws every time, where the real class returns quietly when there is no resolution.
        if (!hasResolution()) {
            throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
