// Stand-in for the Facebook SDK 4.x (not the real library): setting it up does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
    }
}
