// Stand-in for the Facebook SDK 4.x (not the real library): logs nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static synchronized void activateApp(Context context) {
    }

    public static synchronized void deactivateApp(Context context) {
    }
}
