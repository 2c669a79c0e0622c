/*
 * Persists company profiles for LineListAccessor as one JSON array string under
 * COMPANY_BACKUP_KEY. setLines replaces the stored snapshot and getLines parses it back, so both
 * must keep the same key and element type.
 */
package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.interfaces.LineListAccessor;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for company storage.
 */
public class CompanyStore extends PrefsStore implements LineListAccessor {

    /**
     * Constructor.
     * @param context The context.
     */
    public CompanyStore(Context context) {
        super(context);
    }

    @Override
    public List<CompanyProfile> getLines() {
        String json = getString("COMPANY_BACKUP_KEY");
        // Returns null, not an empty list, until setLines has run, because Gson maps a null string
        // to null.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<CompanyProfile>>() {}.getType());
    }

    @Override
    public void setLines(List<CompanyProfile> data) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        putString("COMPANY_BACKUP_KEY", new GsonBuilder().create().toJsonTree(data).getAsJsonArray().toString());
    }
}
