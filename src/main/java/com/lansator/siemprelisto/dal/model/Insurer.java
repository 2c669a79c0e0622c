/*
 * Read-only insurer entry parsed from JSON. It holds a provider id, the aseguradora name and code,
 * an imagen value, an intermediary name and a puntos count. It has no setters, so values come only
 * from deserialization or Java serialization.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Insurer implements Serializable {

    @Expose
    @SerializedName("IdProveedor")
    private long idProveedor;

    @Expose
    @SerializedName("Aseguradora")
    private String aseguradora;

    @Expose
    @SerializedName("CodigoAseguradora")
    private String codigoAseguradora;

    @Expose
    @SerializedName("Imagen")
    private String imagen;

    @Expose
    @SerializedName("NombreIntermediario")
    private String nombreIntermediario;

    /**
     * Stays 0 when the Puntos key is absent.
     */
    @Expose
    @SerializedName("Puntos")
    private int puntos;

    public Insurer() {
    }

    public long getIdProveedor() {
        return idProveedor;
    }

    public String getAseguradora() {
        return aseguradora;
    }

    public String getCodigoAseguradora() {
        return codigoAseguradora;
    }

    public String getImagen() {
        return imagen;
    }

    public String getNombreIntermediario() {
        return nombreIntermediario;
    }

    public int getPuntos() {
        return puntos;
    }

}
