/*
 * A contact person type read from JSON, made of an id and its description. Two instances are equal
 * when their ids match. toString returns the description itself rather than a field dump.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactPersonType implements Serializable {
    @Expose
    @SerializedName("ContactPersonTypeId")
    private int contactPersonTypeId;

    @Expose
    @SerializedName("ContactPersonTypeDescription")
    private String contactPersonTypeDescription;

    public ContactPersonType() {
    }

    public int getContactPersonTypeId() {
        return contactPersonTypeId;
    }

    public String getContactPersonTypeDescription() {
        return contactPersonTypeDescription;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ContactPersonType))
            return false;
        ContactPersonType other = (ContactPersonType) obj;
        return contactPersonTypeId == other.getContactPersonTypeId();
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Depends only on the id, matching equals; an id of 3 hashes to 3+59=62.
        int result = contactPersonTypeId + PRIME;
        return result;
    }

    @Override
    public String toString() {
        // Returns null when the description was absent from the JSON.
        return contactPersonTypeDescription;
    }
}
