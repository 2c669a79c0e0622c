/*
 * A named coordinate pair filled by Gson from Nombre, Latitud and Longitud. It has no setters.
 * Latitude and longitude stay 0.0 when the JSON omits them, which looks the same as a real zero
 * coordinate.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoLocation implements Serializable {
    @SerializedName("Nombre")
    @Expose
    private String name;

    @SerializedName("Latitud")
    @Expose
    private double latitude;

    @SerializedName("Longitud")
    @Expose
    private double longitude;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
