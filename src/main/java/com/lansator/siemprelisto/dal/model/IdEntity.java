/*
 * Gson model holding only an int read from the Id key, which stays zero when that key is absent.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdEntity implements Serializable {
    @Expose
    @SerializedName(value = "Id")
    private int id;

    public int getId() {
        return id;
    }
}
