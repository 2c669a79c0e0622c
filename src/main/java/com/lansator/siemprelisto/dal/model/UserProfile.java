/*
 * Gathers a user's idUsuario, telefono, placa, cedula type id and name, cedula, nombre, apellido,
 * and latitude and longitude. Every field is write-only here: values are set one by one and then
 * serialized under capitalized JSON keys.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    @Expose
    @SerializedName("IdUsuario")
    private String idUsuario;

    @Expose
    @SerializedName("Telefono")
    private String telefono;

    @Expose
    @SerializedName("Placa")
    private String placa;

    /**
     * Numeric type, with its name kept apart in nombreTipoCedula; nothing here checks that the two
     * agree.
     */
    @Expose
    @SerializedName("IdTipoCedula")
    private int idTipoCedula;

    @Expose
    @SerializedName("NombreTipoCedula")
    private String nombreTipoCedula;

    @Expose
    @SerializedName("Cedula")
    private String cedula;

    @Expose
    @SerializedName("Nombre")
    private String nombre;

    @Expose
    @SerializedName("Apellido")
    private String apellido;

    /**
     * Primitive doubles, so a profile whose coordinates were never set carries 0.0 for both
     * latitude and longitude.
     */
    @Expose
    @SerializedName("Latitud")
    private double latitud;

    @Expose
    @SerializedName("Longitud")
    private double longitud;

    public UserProfile() {
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public void setIdTipoCedula(int idTipoCedula) {
        this.idTipoCedula = idTipoCedula;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public void setNombreTipoCedula(String nombreTipoCedula) {
        this.nombreTipoCedula = nombreTipoCedula;
    }

    public void setCedula(String cedula) {
        this.cedula = cedula;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }
}
