/*
 * Gson model with a single field read from the DescriptionTarjeta key; toString returns that text,
 * so it returns null when the key was absent.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardDescription implements Serializable {
    @Expose
    @SerializedName(value = "DescriptionTarjeta")
    private String description;

    @Override
    public String toString() {
        return description;
    }
}
