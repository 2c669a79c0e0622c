/*
 * Policy request body that groups a start date, a Contact, a Vehicle, a ShippingInfo, a provider
 * id, a payment type code, a phone and an insured amount under Spanish JSON keys. Callers build it
 * through setters. Only validFrom can be read back.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PolicyRequest implements Serializable {
    @SerializedName("ValidoDesde")
    @Expose
    private Date validFrom;

    @SerializedName("Contacto")
    @Expose
    private Contact contact;

    @SerializedName("Vehiculo")
    @Expose
    private Vehicle vehicle;

    @SerializedName("DireccionEnvio")
    @Expose
    private ShippingInfo shippingAddress;

    /**
     * providerId is a primitive long, so an unset id is still serialized, as 0.
     */
    @SerializedName("IdProveedor")
    @Expose
    private long providerId;

    @SerializedName("CodigoTipoPago")
    @Expose
    private String paymentTypeCode;

    @SerializedName("Telefono")
    @Expose
    private String phone;

    /**
     * insuredAmount is a boxed Double, so it can stay null. With Gson's default settings a null
     * field is left out of the output, whereas a primitive would always send 0.
     */
    @SerializedName("MontoAsegurado")
    @Expose
    private Double insuredAmount;

    public Date getValidFrom() {
        return validFrom;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setShippingAddress(ShippingInfo shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setInsuredAmount(Double insuredAmount) {
        this.insuredAmount = insuredAmount;
    }

    public void setPaymentTypeCode(String paymentTypeCode) {
        this.paymentTypeCode = paymentTypeCode;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
