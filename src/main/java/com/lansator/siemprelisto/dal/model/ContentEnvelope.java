/*
 * Wraps a Catalogs payload with a version number, read by Gson from the Version and Contenido
 * keys. If the key is missing, the version reads as 0 and the content as null.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentEnvelope {
    @SerializedName("Version")
    @Expose
    public int version;

    @SerializedName("Contenido")
    @Expose
    public Catalogs content;

    public int getVersion() {
        return version;
    }

    public Catalogs getContent() {
        return content;
    }
}
