/*
 * Gson model for a document type, identified by a numeric id and shown by its name. equals and
 * hashCode use only the id, so two entries with the same id but different names are equal.
 * toString returns the name, which is null until it is set or parsed.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentType implements Serializable {
    @Expose
    @SerializedName(value = "DocumentTypeId")
    private int documentTypeId;

    @Expose
    @SerializedName(value = "DocumentName")
    private String documentName;

    public int getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(int documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentName() {
        return documentName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DocumentType)) return false;
        DocumentType dType = (DocumentType) obj;
        return this.documentTypeId == dType.getDocumentTypeId();
    }

    @Override
    public int hashCode() {
        // Derived from the id alone, matching equals; for example, id 1 hashes to 60.
        return 59 + documentTypeId;
    }

    @Override
    public String toString() {
        return this.documentName;
    }
}
