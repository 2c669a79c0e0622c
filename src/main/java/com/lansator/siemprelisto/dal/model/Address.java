/*
 * Holds a direccion line, numeric ciudad and estado codes and a ciudadDescripcion text. The
 * SerializedName annotations map each field to a capitalized JSON key.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    @Expose
    @SerializedName("Direccion")
    private String direccion;

    /**
     * Numeric code, while the text travels separately in ciudadDescripcion. That field has a
     * setter but no getter here, so this class never reads it back.
     */
    @Expose
    @SerializedName("Ciudad")
    private int ciudad;

    /**
     * Gson leaves it at 0 when the Estado key is absent from the JSON.
     */
    @Expose
    @SerializedName("Estado")
    private int estado;

    @Expose
    @SerializedName("CiudadDescripcion")
    private String ciudadDescripcion;

    public Address() {
    }

    public String getDireccion() {
        return direccion;
    }

    public void setCiudad(int ciudad) {
        this.ciudad = ciudad;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public int getCiudad() {
        return ciudad;
    }

    public void setCiudadDescripcion(String ciudadDescripcion) {
        this.ciudadDescripcion = ciudadDescripcion;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getEstado() {
        return estado;
    }
}
