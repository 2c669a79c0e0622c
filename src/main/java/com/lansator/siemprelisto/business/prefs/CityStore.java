package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.CityInfo;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for city storage.
 */
public class CityStore extends PrefsStore {

    /**
     * Constructor.
     * @param context The context.
     */
    public CityStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved Cities.
     * @return The cities.
     */
    public List<CityInfo> getCities() {
        String json = getString("CITY_BACKUP_KEY");
        // json is null until setCities has stored a snapshot; the anonymous subclass carries
        // List<CityInfo> past erasure.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<CityInfo>>() {}.getType());
    }

    /**
     * Saves the cities snapshot.
     * @param cityList The snapshot.
     */
    public void setCities(List<CityInfo> cityList) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // Replaces the whole city list and must use the same key as getCities.
        putString("CITY_BACKUP_KEY", new GsonBuilder().create().toJsonTree(cityList).getAsJsonArray().toString());
    }
}
