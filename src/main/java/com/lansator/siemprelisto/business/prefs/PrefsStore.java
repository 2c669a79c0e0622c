package com.lansator.siemprelisto.business.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * A generic class for SharedPreferences access.
 */
public class PrefsStore {

    /**
     * Every subclass opens the same preferences file, so key names must be unique across all
     * stores.
     */
    protected final SharedPreferences prefs;

    /**
     * Constructor.
     * @param context the application context.
     */
    public PrefsStore(Context context) {
        prefs = openPreferences(context);
    }

    /**
     * Opens the preferences for the application.
     * @param context The context.
     * @return The SharedPreferences.
     */
    private static SharedPreferences openPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences("100preListoMobile", Context.MODE_PRIVATE);
    }

    /**
     * Generic method for double storing.
     * @param key The name of key.
     * @param value The value.
     */
    void putDouble(final String key, final double value) {
        SharedPreferences.Editor edit = prefs.edit();
        // Stored as raw IEEE bits in a long and read back with getLong plus
        // Double.longBitsToDouble; for example, 1.0 is stored as 0x3FF0000000000000.
        edit.putLong(key, Double.doubleToRawLongBits(value));
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // crash right afterwards may lose the write.
        edit.apply();
    }

    /**
     * Generic method for integer storing.
     * @param key The name of key.
     * @param value The value.
     */
    void putInt(final String key, final int value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * Generic method for long storing.
     * @param key The name of key.
     * @param value The value.
     */
    void putLong(final String key, final long value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    /**
     * Generic method for string storing.
     * @param key The name of key.
     * @param value The value.
     */
    void putString(final String key, final String value) {
        SharedPreferences.Editor edit = prefs.edit();
        // A null value removes the key, so later reads return their defaults.
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Generic method for date storing.
     * @param key The name of key.
     * @param value The value.
     */
    void putDate(final String key, final Date value) {
        SharedPreferences.Editor edit = prefs.edit();
        // A null date throws NullPointerException here. The value is saved as epoch milliseconds.
        edit.putLong(key, value.getTime());
        edit.apply();
    }

    /**
     * Generic method for boolean storing.
     * @param key The name of key.
     * @param value The value.
     */
    void putBoolean(final String key, final boolean value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Gets the boolean.
     * @param key The key name.
     * @return The value.
     */
    boolean getBoolean(final String key) {
        // False when the key is missing.
        return prefs.getBoolean(key, false);
    }

    /**
     * Gets the integer.
     * @param key The key name.
     * @return The value.
     */
    int getInt(final String key) {
        // Returns -1 when the key is missing, which cannot be told apart from a stored -1.
        return prefs.getInt(key, -1);
    }

    /**
     * Gets the long.
     * @param key The key name.
     * @return The value.
     */
    long getLong(final String key) {
        return prefs.getLong(key, -1);
    }

    /**
     * Gets the date.
     * @param key The key name.
     * @return The value.
     */
    Date getDate(final String key) {
        // A missing key yields the epoch (0 ms), never null.
        long millis = prefs.getLong(key, 0);
        return new Date(millis);
    }

    /**
     * Gets the String.
     * @param key The key name.
     * @return The value.
     */
    String getString(final String key) {
        return prefs.getString(key, null);
    }

}
