package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.ContactPersonType;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for person-type storage.
 */
public class PersonTypeStore extends PrefsStore {

    /**
     * Constructor.
     * @param context The context.
     */
    public PersonTypeStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved person types.
     * @return The person types, null until setPersonTypes has run once.
     */
    public List<ContactPersonType> getPersonTypes() {
        String json = getString("PERSON_TYPE_BACKUP_KEY");
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<ContactPersonType>>() {}.getType());
    }

    /**
     * Saves the person-type snapshot.
     * @param contactPersonTypes The snapshot.
     */
    public void setPersonTypes(List<ContactPersonType> contactPersonTypes) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // Replaces the stored snapshot with one JSON string, under the key getPersonTypes reads.
        putString("PERSON_TYPE_BACKUP_KEY", new GsonBuilder().create().toJsonTree(contactPersonTypes).getAsJsonArray().toString());
    }
}
