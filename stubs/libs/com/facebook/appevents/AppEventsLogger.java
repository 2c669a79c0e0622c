// Stand-in for the Facebook SDK 4.x (not the real library): counts the app's activations and logs nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private static int activeCount;

    private AppEventsLogger() {
    }

    public static synchronized void activateApp(Context context) {
        activeCount++;
    }

    public static synchronized void deactivateApp(Context context) {
        if (activeCount > 0) {
            activeCount--;
        }
    }
}
