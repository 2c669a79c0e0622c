/*
 * Read-only record of a payment confirmation: terminal, date, cuotas, card, receipt and
 * authorization numbers. Every field is a String, held exactly as the JSON supplies it.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentConfirmation implements Serializable {

    @Expose
    @SerializedName("NumeroTerminal")
    private String numeroTerminal;

    /**
     * Kept as a raw string; nothing here parses it into a Date, unlike the Date fields of other
     * models.
     */
    @Expose
    @SerializedName("Fecha")
    private String fecha;

    /**
     * Text rather than a number, so callers must parse it before doing any arithmetic.
     */
    @Expose
    @SerializedName("NumeroCuotas")
    private String numeroCuotas;

    @Expose
    @SerializedName("NumeroTarjeta")
    private String numeroTarjeta;

    @Expose
    @SerializedName("NumeroRecibo")
    private String numeroRecibo;

    @Expose
    @SerializedName("NumeroAutorizacion")
    private String numeroAutorizacion;

    public PaymentConfirmation() {
    }

    public String getNumeroTerminal() {
        return numeroTerminal;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNumeroCuotas() {
        return numeroCuotas;
    }

    public String getNumeroTarjeta() {
        return numeroTarjeta;
    }

    public String getNumeroRecibo() {
        return numeroRecibo;
    }

    public String getNumeroAutorizacion() {
        return numeroAutorizacion;
    }
}
