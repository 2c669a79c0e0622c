/*
 * Collects shipping details: correoElectronico, celular, direccion, a ciudadEnvio code and its
 * description, each under its own JSON key. It offers setters only, so its values are set but
 * never read back here.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingInfo implements Serializable {

    @Expose
    @SerializedName("CorreoElectronico")
    private String correoElectronico;

    @Expose
    @SerializedName("Celular")
    private String celular;

    @Expose
    @SerializedName("Direccion")
    private String direccion;

    /**
     * An int defaulting to 0, so it has a value even when no city code was set.
     */
    @Expose
    @SerializedName("CiudadEnvio")
    private int ciudadEnvio;

    @Expose
    @SerializedName("CiudadEnvioDescripcion")
    private String ciudadEnvioDescripcion;

    public ShippingInfo() {
    }

    public void setCiudadEnvio(int ciudadEnvio) {
        this.ciudadEnvio = ciudadEnvio;
    }

    public void setCorreoElectronico(String correoElectronico) {
        this.correoElectronico = correoElectronico;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setCiudadEnvioDescripcion(String ciudadEnvioDescripcion) {
        this.ciudadEnvioDescripcion = ciudadEnvioDescripcion;
    }
}
