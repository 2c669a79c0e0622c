/*
 * A Promotion subtype that adds an end date, an AssignmentDetail and icon and background values.
 * Remissions sort by points in ascending order. Equality compares the inherited id, companyId and
 * title, and adds the assignment code only when both sides carry a detail. The hash uses just the
 * three inherited values, so equal remissions always hash alike.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class Remission extends Promotion implements Serializable, Comparable, Comparator {

    @Expose
    @SerializedName("FechaFinRemision")
    private Date fechaFinRemision;

    @Expose
    @SerializedName("DetalleAsignacion")
    private AssignmentDetail detalleAsignacion;

    @Expose
    @SerializedName("IconoRemision")
    private String iconoRemision;

    @Expose
    @SerializedName("PathIconoRemision")
    private String pathIconoRemision;

    @Expose
    @SerializedName("FondoRemision")
    private String fondoRemision;

    @Expose
    @SerializedName("PathFondoRemision")
    private String pathFondoRemision;

    public Remission() {
    }

    @Override
    public int compareTo(Object another) {
        // Raw Comparable, so passing anything other than a Remission throws ClassCastException at
        // this cast.
        return compareWith((Remission) another);
    }

    public int compareWith(final Remission other) {
        // Uses the inherited getPoints. Comparing 10 points against 25 gives -1, so fewer points
        // sort first.
        return getPoints() < other.getPoints() ? -1 : getPoints() == other.getPoints() ? 0 : 1;
    }

    public Date getFechaFinRemision() {
        return fechaFinRemision;
    }

    public void setDetalleAsignacion(AssignmentDetail detalleAsignacion) {
        this.detalleAsignacion = detalleAsignacion;
    }

    public AssignmentDetail getDetalleAsignacion() {
        return detalleAsignacion;
    }

    public String getIconoRemision() {
        return iconoRemision;
    }

    public String getPathIconoRemision() {
        return pathIconoRemision;
    }

    public String getFondoRemision() {
        return fondoRemision;
    }

    public String getPathFondoRemision() {
        return pathFondoRemision;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Remission))
            return false;
        Remission other = (Remission) obj;
        // If either detail is null the codes are skipped. Two remissions with the same id, company
        // and title are equal when one detail is null, but not when both have details with codes A
        // and B.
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
        // Leaves out the assignment code so that objects equal under either branch of equals still
        // share a hash.
        int result = PRIME + (int) (id ^ (id >>> 32));
        result = result * PRIME + (int) (companyId ^ (companyId >>> 32));
        result = result * PRIME + (title == null ? 43 : title.hashCode());
        return result;
    }
}
