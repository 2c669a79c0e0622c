/*
 * Caches the policy list delivered to this VehicleListCallback. onResult serializes it to a JSON
 * array under HISTORIC_INSURANCE_BACKUP_KEY, and getHistoricInsurances reads that string back into
 * policies.
 */
package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.Policy;
import com.lansator.siemprelisto.dal.interfaces.VehicleListCallback;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for insurance storage.
 */
public class HistoricInsuranceStore extends PrefsStore implements VehicleListCallback {

    /**
     * Constructor.
     * @param context The context.
     */
    public HistoricInsuranceStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved historic insurances.
     * @return The insurances.
     */
    public List<Policy> getHistoricInsurances() {
        String json = getString("HISTORIC_INSURANCE_BACKUP_KEY");
        // Yields null until onResult has stored a snapshot.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<Policy>>() {}.getType());
    }

    @Override
    public void onResult(List<Policy> data) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after onResult already sees the new list.
        putString("HISTORIC_INSURANCE_BACKUP_KEY", new GsonBuilder().create().toJsonTree(data).getAsJsonArray().toString());
    }
}
