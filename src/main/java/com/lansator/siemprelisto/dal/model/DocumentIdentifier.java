/*
 * Pairs an int document type with a document number, written by Gson under TipoDocumento and
 * NumeroDocumento. There are only setters, so the values come from callers and leave only through
 * serialization.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentIdentifier implements Serializable {
    @SerializedName("TipoDocumento")
    @Expose
    private int documentType;

    @SerializedName("NumeroDocumento")
    @Expose
    private String documentNumber;

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }
}
