// Stand-in for Fabric (not the real library): setting it up with its kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    /** The first call sets Fabric up; later calls return the same one. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        // Ignores the context and kits, unlike Fabric, which starts each kit it is given.
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
