/*
 * Keeps the last benefit list as one JSON array string under BENEFIT_BACKUP_KEY, in the shared
 * preferences file that every PrefsStore opens. onResult replaces the saved snapshot, and
 * getBenefits parses it back into benefits.
 */
package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.interfaces.EntryListCallback;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for benefit storage.
 */
public class BenefitStore extends PrefsStore implements EntryListCallback {

    /**
     * Constructor.
     * @param context The context.
     */
    public BenefitStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved benefits.
     * @return The benefits.
     */
    public List<Benefit> getBenefits() {
        String json = getString("BENEFIT_BACKUP_KEY");
        // Before any onResult, getString yields null and Gson returns null for it, so callers get
        // null rather than an empty list.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<Benefit>>() {}.getType());
    }

    @Override
    public void onResult(List<Benefit> data) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // A null list becomes JsonNull, so getAsJsonArray throws IllegalStateException and nothing
        // is stored. An empty list is stored as [].
        putString("BENEFIT_BACKUP_KEY", new GsonBuilder().create().toJsonTree(data).getAsJsonArray().toString());
    }
}
