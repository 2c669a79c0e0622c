/*
 * Stores the remissions passed to onResult as the prize snapshot, one JSON array string under
 * PRIZE_BACKUP_KEY. getPrizes turns that string back into a list.
 */
package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.dal.interfaces.VehicleDetailListCallback;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for prize storage.
 */
public class PrizeStore extends PrefsStore implements VehicleDetailListCallback {

    /**
     * Constructor.
     * @param context The context.
     */
    public PrizeStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved prizes.
     * @return The prizes.
     */
    public List<Remission> getPrizes() {
        String json = getString("PRIZE_BACKUP_KEY");
        // With nothing saved, the null string parses to null, so callers must handle a null list.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<Remission>>() {}.getType());
    }

    @Override
    public void onResult(List<Remission> remissions) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // Each call overwrites the whole snapshot. A null list makes getAsJsonArray throw
        // IllegalStateException before anything is written.
        putString("PRIZE_BACKUP_KEY", new GsonBuilder().create().toJsonTree(remissions).getAsJsonArray().toString());
    }
}
