/*
 * Groups an Android Intent with a CharSequence label and a Drawable icon, all held in public
 * mutable fields.
 */
package com.lansator.siemprelisto.dal.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppEntry implements Serializable {
    public Intent intent;
    public CharSequence label;
    public Drawable icon;
}
