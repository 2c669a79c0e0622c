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
     * Saves the person-type snapshot.
     * @param contactPersonTypes The snapshot.
     */
    public void setPersonTypes(List<ContactPersonType> contactPersonTypes) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // Replaces the stored snapshot with one JSON string. This class has no getter, so any
        // reader must use this same key.
        putString("PERSON_TYPE_BACKUP_KEY", new GsonBuilder().create().toJsonTree(contactPersonTypes).getAsJsonArray().toString());
    }
}
