/*
 * Describes one assigned code: an id, an idRemit, an estado number, an alphanumeric code and a use
 * date. Equality and hashing rest only on id, idRemit and codigoAlfanumerico, so estado and
 * fechaUtilizacion never affect them. toString renders the whole object through Gson.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class AssignmentDetail implements Serializable {

    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("IdRemit")
    private long idRemit;

    @Expose
    @SerializedName("Estado")
    private int estado;

    @Expose
    @SerializedName("CodigoAlfanumerico")
    private String codigoAlfanumerico;

    @Expose
    @SerializedName("FechaUtilizacion")
    private Date fechaUtilizacion;

    public AssignmentDetail() {
    }

    public long getId() {
        return id;
    }

    public long getIdRemit() {
        return idRemit;
    }

    public int getEstado() {
        return estado;
    }

    public String getCodigoAlfanumerico() {
        return codigoAlfanumerico;
    }

    public Date getFechaUtilizacion() {
        return fechaUtilizacion;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AssignmentDetail))
            return false;
        AssignmentDetail other = (AssignmentDetail) obj;
        // ObjectsCompat.equals treats two null codes as equal, so details without a code match on
        // the two ids alone.
        return id == other.getId() && idRemit == other.getIdRemit()
                && ObjectsCompat.equals(codigoAlfanumerico, other.getCodigoAlfanumerico());
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // The XOR folds the high 32 bits of the long into the low ones. With id 1, idRemit 2 and
        // no code this gives 59+1=60, then 60*59+2=3542, then 3542*59+43=209021.
        int result = PRIME + (int) (id ^ (id >>> 32));
        result = result * PRIME + (int) (idRemit ^ (idRemit >>> 32));
        result = result * PRIME + (codigoAlfanumerico == null ? 43 : codigoAlfanumerico.hashCode());
        return result;
    }

    /**
     * The fields as JSON, as the diagnostics report them.
     */
    @Override
    public String toString() {
        // A default Gson ignores @Expose, so every non-transient field is written, and null fields
        // are left out.
        return new GsonBuilder().create().toJson(this);
    }
}
