/*
 * Models an offer parsed from JSON: company and text fields, an end date, background values, its
 * Provider, validez lines, stock counts, prices, a Purchase under DetalleAsignacion and a list of
 * GeoLocation entries. Offers sort by end date with the latest first, while equality and hashing
 * use only id and titulo. Provider in turn holds a list of Offer, so parsed data can nest offers
 * inside providers inside offers.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Offer implements Serializable, Comparable {

    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("NombreEmpresa")
    private String nombreEmpresa;

    @Expose
    @SerializedName("Titulo")
    private String titulo;

    @Expose
    @SerializedName("Descripcion")
    private String descripcion;

    /**
     * Protected rather than private, so subclasses and classes in this package can read it without
     * the getter.
     */
    @Expose
    @SerializedName("DetalleCondiciones")
    protected String detalleCondiciones;

    @Expose
    @SerializedName("FechaFinOferta")
    private Date fechaFinOferta;

    @Expose
    @SerializedName("FondoOferta")
    private String fondoOferta;

    @Expose
    @SerializedName("PathFondoOferta")
    private String pathFondoOferta;

    @Expose
    @SerializedName("Proveedor")
    private Provider proveedor;

    @Expose
    @SerializedName("Validez")
    private List<String> validez;

    @Expose
    @SerializedName("CantidadDisponible")
    private int cantidadDisponible;

    @Expose
    @SerializedName("CantidadVendida")
    private int cantidadVendida;

    @Expose
    @SerializedName("CantidadMaximaVenta")
    private int cantidadMaximaVenta;

    /**
     * Boxed Double, so a missing price stays null rather than 0. Unboxing it without a null check
     * throws NullPointerException; the same holds for precioFinal.
     */
    @Expose
    @SerializedName("PrecioSinIva")
    private Double precioSinIva;

    @Expose
    @SerializedName("PrecioFinal")
    private Double precioFinal;

    @Expose
    @SerializedName("DetalleAsignacion")
    private Purchase detalleAsignacion;

    @Expose
    @SerializedName("SucursalesOfertantes")
    private List<GeoLocation> sucursalesOfertantes;

    public Offer() {
    }

    public long getId() {
        return id;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDetalleCondiciones() {
        return detalleCondiciones;
    }

    public Date getFechaFinOferta() {
        return fechaFinOferta;
    }

    public String getFondoOferta() {
        return fondoOferta;
    }

    public String getPathFondoOferta() {
        return pathFondoOferta;
    }

    public Provider getProveedor() {
        return proveedor;
    }

    public List<String> getValidez() {
        return validez;
    }

    public int getCantidadDisponible() {
        return cantidadDisponible;
    }

    public int getCantidadVendida() {
        return cantidadVendida;
    }

    public int getCantidadMaximaVenta() {
        return cantidadMaximaVenta;
    }

    public Double getPrecioSinIva() {
        return precioSinIva;
    }

    public Double getPrecioFinal() {
        return precioFinal;
    }

    public Purchase getDetalleAsignacion() {
        return detalleAsignacion;
    }

    public List<GeoLocation> getSucursalesOfertantes() {
        return sucursalesOfertantes;
    }

    @Override
    public int compareTo(Object another) {
        // Raw Comparable, so an argument that is not an Offer throws ClassCastException at this
        // cast.
        return compareByEndDate((Offer) another);
    }

    /**
     * Orders by end date with the latest first. An offer ending later than the other returns -1
     * and so sorts ahead, one ending earlier returns 1, and the same instant returns 0. Both
     * fechaFinOferta values must be non-null, or the Date calls throw.
     */
    public int compareByEndDate(Offer another) {
        return getFechaFinOferta().after(another.getFechaFinOferta()) ? -1 :
                getFechaFinOferta().before(another.getFechaFinOferta()) ? 1 : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Offer))
            return false;
        Offer other = (Offer) obj;
        // Only id and titulo decide equality; prices, stock and dates are ignored.
        return id == other.getId() && ObjectsCompat.equals(titulo, other.getTitulo());
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Mirrors equals. An id of 5 with no title gives 59+5=64, then 64*59+43=3819.
        int result = PRIME + (int) (id ^ (id >>> 32));
        result = result * PRIME + (titulo == null ? 43 : titulo.hashCode());
        return result;
    }
}
