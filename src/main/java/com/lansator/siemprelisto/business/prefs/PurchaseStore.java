/*
 * Saves the offers delivered to this PolicyItemListCallback as the purchase snapshot, a JSON array
 * string under PURCHASE_BACKUP_KEY, and getPurchases reads it back.
 */
package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.interfaces.PolicyItemListCallback;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for purchase storage.
 */
public class PurchaseStore extends PrefsStore implements PolicyItemListCallback {

    /**
     * Constructor.
     * @param context The context.
     */
    public PurchaseStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved purchases.
     * @return The purchases.
     */
    public List<Offer> getPurchases() {
        String json = getString("PURCHASE_BACKUP_KEY");
        // Returns null before the first onResult, since the missing key gives a null string.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<Offer>>() {}.getType());
    }

    @Override
    public void onResult(List<Offer> data) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // An empty list is stored as [] and reads back as an empty list, unlike the null returned
        // before any save.
        putString("PURCHASE_BACKUP_KEY", new GsonBuilder().create().toJsonTree(data).getAsJsonArray().toString());
    }
}
