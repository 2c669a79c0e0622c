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
        // json is null while the key is unset; this class only reads COMPANY_RECAP_BACKUP_KEY and
        // never writes it.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<IdEntity>>() {}.getType());
    }
}
