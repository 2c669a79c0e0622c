package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.DocumentType;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for document type storage.
 */
public class DocumentTypeStore extends PrefsStore {

    /**
     * Constructor.
     * @param context The context.
     */
    public DocumentTypeStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved document types.
     * @return The document types.
     */
    public List<DocumentType> getDocumentTypes() {
        String json = getString("DOCUMENT_TYPE_BACKUP_KEY");
        // json is null until setDocumentTypes has run; the anonymous subclass keeps the element
        // type that erasure would drop.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<DocumentType>>() {}.getType());
    }

    /**
     * Saves the DocumentType snapshot.
     * @param documentTypes The snapshot.
     */
    public void setDocumentTypes(List<DocumentType> documentTypes) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // Replaces the full snapshot under the key that getDocumentTypes reads.
        putString("DOCUMENT_TYPE_BACKUP_KEY", new GsonBuilder().create().toJsonTree(documentTypes).getAsJsonArray().toString());
    }
}
