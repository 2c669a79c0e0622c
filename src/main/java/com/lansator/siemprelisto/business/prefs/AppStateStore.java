package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.interfaces.DateAccessor;

import java.util.Date;

/**
 * A SharedPreference wrapper for application state storage.
 */
public class AppStateStore extends PrefsStore implements DateAccessor  {

    /**
     * Constructor.
     * @param context The context.
     */
    public AppStateStore(Context context) {
        super(context);
    }

    /**
     * Gets the date for the last payment made.
     * @return The date.
     */
    @Override
    public Date getDate() {
        // Returns the epoch, not null, when no payment date has been saved.
        return getDate("PAYMENT_BACKUP_KEY");
    }

    /**
     * Sets the SOAT cache version.
     * @param version the version.
     */
    public void setSoatCacheVersion(int version) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        putInt("SOAT_CACHE_VERSION_KEY", version);
    }

    /**
     * Sets the latest payment date.
     * @param date The date.
     */
    @Override
    public void setDate(Date date) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // A null date throws NullPointerException inside putDate.
        putDate("PAYMENT_BACKUP_KEY", date);
    }

    /**
     * Gets the SOAT cache version.
     * @return The version.
     */
    public int getSoatCacheVersion() {
        // Returns -1 when no version has been stored.
        return getInt("SOAT_CACHE_VERSION_KEY");
    }

    /**
     * Sets the application version.
     * @param appVersion the version.
     */
    public void setAppVersion(int appVersion) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        putInt("APP_VERSION_KEY", appVersion);
    }

    /**
     * Gets the application version.
     * @return The app version.
     */
    public int getAppVersion() {
        // Returns -1 when the version was never set.
        return getInt("APP_VERSION_KEY");
    }

    /**
     * Sets the Azure Hub registration ID.
     * @param id The ID.
     */
    public void setAzureHubId(String id) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // Written by RegisterTokenTask and read back by UploadRegIdTask. It is kept under a
        // different key from the registration ID.
        putString("AZURE_HUB_ID_KEY", id);
    }

    /**
     * Gets the registration ID.
     * @return The registration ID.
     */
    public String getRegId() {
        // Null when never set.
        return getString("REG_ID_KEY");
    }

    /**
     * Checks whether the server token flag is set.
     */
    public boolean hasServerToken() {
        // False when the flag was never stored.
        return getBoolean("SERVER_TOKEN_KEY");
    }

    /**
     * Sets the registration ID.
     */
    public void setRegId(String regId) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        putString("REG_ID_KEY", regId);
    }

    /**
     * Gets the Azure Hub registration id.
     * @return The ID.
     */
    public String getAzureHubId() {
        // Null until setAzureHubId has stored a value.
        return getString("AZURE_HUB_ID_KEY");
    }
}
