/*
 * Base offer model holding id, company, title, description, conditions, points, active flag,
 * Provider and validity period, all read by Gson. The fields are protected so subtypes can reach
 * them directly. It also acts as a raw Comparator whose compare casts its arguments to Promotion
 * and delegates to compareOffers. compareOffers orders Benefit and Remission objects by their
 * usage dates, newest first, including mixed lists of both.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

public class Promotion implements Serializable, Comparator {

    @SerializedName("Id")
    @Expose
    protected long id;

    @SerializedName("EmpresaId")
    @Expose
    protected long companyId;

    @SerializedName("NombreEmpresa")
    @Expose
    protected String companyName;

    @SerializedName("Titulo")
    @Expose
    protected String title;

    @SerializedName("Descripcion")
    @Expose
    protected String description;

    @SerializedName("DetalleCondiciones")
    @Expose
    protected String conditions;

    /**
     * Points is an int, and active reads as false when Activo is missing.
     */
    @SerializedName("Puntos")
    @Expose
    protected int points;

    @SerializedName("Activo")
    @Expose
    protected boolean active;

    @SerializedName("Proveedor")
    @Expose
    protected Provider provider;

    @SerializedName("PeriodoValidez")
    @Expose
    protected String validityPeriod;

    // Descending order: b's key is compared against a's; other types count as equal.
    public int compareOffers(Promotion a, Promotion b) {
        // For two Benefits, the dates come from getDetail().getUsageDate(). For example, if a is
        // earlier than b, b.compareTo(a) is positive, so a sorts after b and the later date comes
        // first.
        if (a instanceof Benefit && b instanceof Benefit)
            return ((Benefit) b).getDetail().getUsageDate().compareTo(((Benefit) a).getDetail().getUsageDate());
        else if (a instanceof Remission && b instanceof Remission)
            return ((Remission) b).getDetalleAsignacion().getFechaUtilizacion().compareTo(((Remission) a).getDetalleAsignacion().getFechaUtilizacion());
        else if (a instanceof Benefit && b instanceof Remission) {
            final Remission r1 = (Remission) b;
            final Benefit b2 = (Benefit) a;
            return r1.getDetalleAsignacion().getFechaUtilizacion().compareTo(b2.getDetail().getUsageDate());
        } else if (a instanceof Remission && b instanceof Benefit) {
            final Remission r = (Remission) a;
            final Benefit b1 = (Benefit) b;
            return b1.getDetail().getUsageDate().compareTo(r.getDetalleAsignacion().getFechaUtilizacion());
        }

        // Any other pairing, including plain Promotion objects or a null argument (instanceof is
        // false for null), returns 0 and counts as equal.
        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // A non-Promotion argument throws ClassCastException here. Null passes the cast and
        // reaches compareOffers.
        return compareOffers((Promotion)lhs, (Promotion)rhs);
    }

    public long getId() {
        return id;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getConditions() {
        return conditions;
    }

    public int getPoints() {
        return points;
    }

    public boolean isActive() {
        return active;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }
}
