package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.IdEntity;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for recaps storage.
 */
public class CompanyRecapStore extends PrefsStore {

    /**
     * Constructor.
     * @param context The context.
     */
    public CompanyRecapStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved recaps.
     * @return The recaps.
     */
    public List<IdEntity> getCompanyRecaps() {
        String json = getString("COMPANY_RECAP_BACKUP_KEY");
        // json is null until setCompanyRecaps has run once.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<IdEntity>>() {}.getType());
    }

    /**
     * Saves the recaps snapshot.
     * @param companyRecaps The snapshot.
     */
    public void setCompanyRecaps(List<IdEntity> companyRecaps) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        putString("COMPANY_RECAP_BACKUP_KEY", new GsonBuilder().create().toJsonTree(companyRecaps).getAsJsonArray().toString());
    }
}
