/*
 * Describes a provider parsed from JSON: razonSocial, description, contact fields, sector, icon
 * values, its branches, and lists of benefits, services, remissions and offers. Every field is
 * read through a getter, and only the branch list can be replaced afterwards, through
 * setSucursales. The list getters return the stored references, so changes made through them alter
 * this object.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Provider implements Serializable {
    @Expose
    @SerializedName("RazonSocial")
    private String razonSocial;

    @Expose
    @SerializedName("DescripcionEmpresa")
    private String descripcionEmpresa;

    @Expose
    @SerializedName("Telefono")
    private String telefono;

    /**
     * Null when the Sucursales key is absent. setSucursales stores the given list itself, not a
     * copy.
     */
    @Expose
    @SerializedName("Sucursales")
    private List<Branch> sucursales;

    @Expose
    @SerializedName("Web")
    private String web;

    /**
     * Holds the SectorRubro value as sent; sectorRubroDescripcion is kept beside it under its own
     * key.
     */
    @Expose
    @SerializedName("SectorRubro")
    private String sectorRubro;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("PathIconoProveedor")
    private String pathIconoProveedor;

    @Expose
    @SerializedName("IconoProveedor")
    private String iconoProveedor;

    @Expose
    @SerializedName("ListadoBeneficios")
    private List<Benefit> listadoBeneficios;

    @Expose
    @SerializedName("ListadoServicios")
    private List<Service> listadoServicios;

    @Expose
    @SerializedName("ListadoRemisiones")
    private List<Remission> listadoRemisiones;

    /**
     * Each Offer here can carry a Provider of its own, so nested data may repeat this structure.
     */
    @Expose
    @SerializedName("ListadoOfertas")
    private List<Offer> listadoOfertas;

    @Expose
    @SerializedName("SectorRubroDescripcion")
    private String sectorRubroDescripcion;

    public Provider() {
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setSucursales(List<Branch> sucursales) {
        this.sucursales = sucursales;
    }

    public String getDescripcionEmpresa() {
        return descripcionEmpresa;
    }

    public String getTelefono() {
        return telefono;
    }

    public List<Branch> getSucursales() {
        return sucursales;
    }

    public String getWeb() {
        return web;
    }

    public String getSectorRubro() {
        return sectorRubro;
    }

    public String getEmail() {
        return email;
    }

    public String getPathIconoProveedor() {
        return pathIconoProveedor;
    }

    public String getIconoProveedor() {
        return iconoProveedor;
    }

    public List<Benefit> getListadoBeneficios() {
        return listadoBeneficios;
    }

    public List<Service> getListadoServicios() {
        return listadoServicios;
    }

    public List<Remission> getListadoRemisiones() {
        return listadoRemisiones;
    }

    public List<Offer> getListadoOfertas() {
        return listadoOfertas;
    }

    public String getSectorRubroDescripcion() {
        return sectorRubroDescripcion;
    }
}
