/*
 * Routes drawable lookups through ContextCompat, so callers get a drawable by resource id without
 * checking the API level themselves.
 */
package com.lansator.siemprelisto.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resource lookups that work on every API level.
 */
public class ResourceHelper {

    /**
     * The drawable with the given id, styled for the context's theme.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
