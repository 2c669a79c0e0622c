package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.Item;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for CIIU storage.
 */
public class CiiuStore extends PrefsStore {

    /**
     * Constructor.
     * @param context The context.
     */
    public CiiuStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved CIIUs.
     * @return The CIIUs.
     */
    public List<Item> getCiius() {
        String json = getString("CIIU_BACKUP_KEY");
        // json is null until setCiius has run once; the anonymous subclass keeps the element type
        // that erasure would drop.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<Item>>() {}.getType());
    }

    /**
     * Saves the CIIUs snapshot.
     * @param ciius The snapshot.
     */
    public void setCiius(List<Item> ciius) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // Overwrites the previous snapshot under the key getCiius reads.
        putString("CIIU_BACKUP_KEY", new GsonBuilder().create().toJsonTree(ciius).getAsJsonArray().toString());
    }
}
