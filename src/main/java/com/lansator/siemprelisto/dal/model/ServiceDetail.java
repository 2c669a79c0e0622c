/*
 * Identifies one service assignment by idServicio and an alphanumeric code, both read from JSON.
 * It uses exactly those two fields for equality and hashing.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceDetail implements Serializable {
    @Expose
    @SerializedName("IdServicio")
    private long idServicio;

    @Expose
    @SerializedName("CodigoAlfanumerico")
    private String codigoAlfanumerico;

    public ServiceDetail() {
    }

    public long getIdServicio() {
        return idServicio;
    }

    public String getCodigoAlfanumerico() {
        return codigoAlfanumerico;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ServiceDetail))
            return false;
        ServiceDetail other = (ServiceDetail) obj;
        // ObjectsCompat.equals lets two null codes match, leaving the service id to decide.
        return idServicio == other.getIdServicio()
                && ObjectsCompat.equals(codigoAlfanumerico, other.getCodigoAlfanumerico());
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // A service id of 4 with the code absent gives 59+4=63, then 63*59+43=3760.
        int result = PRIME + (int) (idServicio ^ (idServicio >>> 32));
        result = result * PRIME + (codigoAlfanumerico == null ? 43 : codigoAlfanumerico.hashCode());
        return result;
    }
}
