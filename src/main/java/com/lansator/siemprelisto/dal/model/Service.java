/*
 * A Promotion subtype holding a ServiceDetail, background values and a list of category strings,
 * all read from JSON. Equality uses the inherited id, companyId and title, plus the ServiceDetail
 * code when both sides have a detail. Hashing uses only the inherited three.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Service extends Promotion implements Serializable {

    @Expose
    @SerializedName("DetalleAsignacion")
    private ServiceDetail detalleAsignacion;

    @Expose
    @SerializedName("FondoServicio")
    private String fondoServicio;

    @Expose
    @SerializedName("PathFondoServicio")
    private String pathFondoServicio;

    @Expose
    @SerializedName("Categorias")
    private List<String> categorias;

    public Service() {
    }

    public ServiceDetail getDetalleAsignacion() {
        return detalleAsignacion;
    }

    public String getFondoServicio() {
        return fondoServicio;
    }

    public String getPathFondoServicio() {
        return pathFondoServicio;
    }

    public List<String> getCategorias() {
        return categorias;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Service))
            return false;
        Service other = (Service) obj;
        // A null detail on either side reduces the check to id, company and title; otherwise the
        // two codes must also match.
        return other.getDetalleAsignacion() == null || detalleAsignacion == null ?
                (id == other.getId() && companyId == other.getCompanyId()
                        && ObjectsCompat.equals(title, other.getTitle())) :
                (id == other.getId() && companyId == other.getCompanyId()
                        && ObjectsCompat.equals(title, other.getTitle())
                        && ObjectsCompat.equals(detalleAsignacion.getCodigoAlfanumerico(), other.getDetalleAsignacion().getCodigoAlfanumerico()));
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Omits the detail code so that equal services hash alike. An id of 1, a companyId of 2
        // and no title give 60, then 3542, then 209021.
        int result = PRIME + (int) (id ^ (id >>> 32));
        result = result * PRIME + (int) (companyId ^ (companyId >>> 32));
        result = result * PRIME + (title == null ? 43 : title.hashCode());
        return result;
    }
}
