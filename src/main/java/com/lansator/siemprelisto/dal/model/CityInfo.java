/*
 * Gson model for a city record holding an id, a name, the id of its state and a day count, each
 * read from the JSON key on its field. Equality uses id and state id together, so two records that
 * differ only in name or delay days compare equal. toString returns the city name.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityInfo {
    @Expose
    @SerializedName(value = "Id")
    private int id;

    @Expose
    @SerializedName(value = "NombreCiudad")
    private String cityName;

    @Expose
    @SerializedName(value = "IdEstado")
    private int stateId;

    @Expose
    @SerializedName(value = "DiasDemora")
    private int delayDays;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Changing the state id changes both equals and hashCode, so a CityInfo already stored in a
     * hash-based collection can no longer be found after this call.
     */
    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getStateId() {
        return stateId;
    }

    public int getDelayDays() {
        return delayDays;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CityInfo)) return false;
        CityInfo city = (CityInfo) obj;
        return this.id == city.getId() && this.stateId == city.getStateId();
    }

    @Override
    public int hashCode() {
        // Combines both equality fields: id 3 and stateId 2 give (59+3)*59+2 = 3660, so equal
        // cities always produce equal hashes.
        return (59 + id) * 59 + stateId;
    }

    @Override
    public String toString() {
        return cityName;
    }
}
