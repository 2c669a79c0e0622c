/*
 * Records one purchase: offer id, payment date and status id, the payment confirmation, an
 * alphanumeric code, quantities bought and used, and the total amount. Equality and hashing use
 * only idOferta and codigoAlfanumerico. Two purchases of one offer therefore differ only by their
 * codes.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Purchase implements Serializable {

    @Expose
    @SerializedName("IdOferta")
    private long idOferta;

    @Expose
    @SerializedName("FechaPago")
    private Date fechaPago;

    @Expose
    @SerializedName("IdEstadoPago")
    private long idEstadoPago;

    @Expose
    @SerializedName("ConfirmacionPagoResponse")
    private PaymentConfirmation confirmacionPagoResponse;

    @Expose
    @SerializedName("CodigoAlfanumerico")
    private String codigoAlfanumerico;

    @Expose
    @SerializedName("CantidadAdquirida")
    private int cantidadAdquirida;

    /**
     * Nothing here ties it to cantidadAdquirida; both values are taken as the JSON gives them.
     */
    @Expose
    @SerializedName("CantidadUtilizada")
    private int cantidadUtilizada;

    /**
     * Primitive double, so an absent total reads as 0.0, unlike the boxed prices in Offer.
     */
    @Expose
    @SerializedName("ImporteTotal")
    private double importeTotal;

    public Purchase() {
    }

    public long getIdOferta() {
        return idOferta;
    }

    public Date getFechaPago() {
        return fechaPago;
    }

    public long getIdEstadoPago() {
        return idEstadoPago;
    }

    public PaymentConfirmation getConfirmacionPagoResponse() {
        return confirmacionPagoResponse;
    }

    public String getCodigoAlfanumerico() {
        return codigoAlfanumerico;
    }

    public int getCantidadAdquirida() {
        return cantidadAdquirida;
    }

    public int getCantidadUtilizada() {
        return cantidadUtilizada;
    }

    public double getImporteTotal() {
        return importeTotal;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Purchase))
            return false;
        Purchase other = (Purchase) obj;
        // Two purchases with null codes and the same offer id count as equal.
        return idOferta == other.getIdOferta()
                && ObjectsCompat.equals(codigoAlfanumerico, other.getCodigoAlfanumerico());
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // An offer id of 7 with no code hashes to 59+7=66, then 66*59+43=3937.
        int result = PRIME + (int) (idOferta ^ (idOferta >>> 32));
        result = result * PRIME + (codigoAlfanumerico == null ? 43 : codigoAlfanumerico.hashCode());
        return result;
    }
}
