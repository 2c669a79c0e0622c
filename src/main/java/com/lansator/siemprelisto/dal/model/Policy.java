/*
 * A record of a policy as Gson reads it: two numbers, the plate, vehicle descriptions, payment
 * type and status, purchase and validity dates, a total, an issuance flag and a payment status id.
 * No field has a setter, so values come only from deserialization. When the JSON omits a key, a
 * primitive field defaults to 0 or false, and callers cannot tell that apart from a real value.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Policy implements Serializable {
    @SerializedName("NumeroPoliza")
    @Expose
    private long policyNumber;

    @SerializedName("NumeroFinalPoliza")
    @Expose
    private long finalPolicyNumber;

    @SerializedName("NumeroPlaca")
    @Expose
    private String plate;

    @SerializedName("ClaseVehiculoDescripcion")
    @Expose
    private String vehicleClassDescription;

    @SerializedName("MarcaVehiculoDescripcion")
    @Expose
    private String brandDescription;

    @SerializedName("LineaVehiculoDescripcion")
    @Expose
    private String lineDescription;

    /**
     * The payment type is a String code, while the payment status further down is an int id. The
     * two are read independently.
     */
    @SerializedName("CodigoTipoPago")
    @Expose
    private String paymentTypeCode;

    @SerializedName("DescripcionEstado")
    @Expose
    private String statusDescription;

    /**
     * The three Date fields parse with whatever date format the reading Gson instance is set to. A
     * missing key leaves the field null.
     */
    @SerializedName("FechaCompra")
    @Expose
    private Date purchaseDate;

    @SerializedName("FechaVigenciaDesde")
    @Expose
    private Date validFrom;

    @SerializedName("FechaVigenciaHasta")
    @Expose
    private Date validTo;

    @SerializedName("Total")
    @Expose
    private double total;

    /**
     * issued is true only when EmisionSatisfactoria is true in the JSON. A missing key reads as
     * false.
     */
    @SerializedName("EmisionSatisfactoria")
    @Expose
    private boolean issued;

    @SerializedName("IdEstadoPago")
    @Expose
    private int paymentStatusId;


    public long getPolicyNumber() {
        return policyNumber;
    }

    public long getFinalPolicyNumber() {
        return finalPolicyNumber;
    }

    public String getPlate() {
        return plate;
    }

    public String getVehicleClassDescription() {
        return vehicleClassDescription;
    }

    public String getBrandDescription() {
        return brandDescription;
    }

    public String getLineDescription() {
        return lineDescription;
    }

    public String getPaymentTypeCode() {
        return paymentTypeCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Returns the stored Date object itself, so changing the returned object changes this record
     * too.
     */
    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public double getTotal() {
        return total;
    }

    public boolean isIssued() {
        return issued;
    }

    public int getPaymentStatusId() {
        return paymentStatusId;
    }
}
