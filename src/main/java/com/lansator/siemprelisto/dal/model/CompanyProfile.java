/*
 * Gson model for one company record, with each field filled from the JSON key named in its
 * annotation. Besides name, description, phone and email, it holds icon and background images both
 * as URLs and as paths, plus nested lists of services, benefits, remissions and offers, and two
 * lists of categories. Only the benefit and remission lists have setters, so those two can be
 * swapped after parsing, while every other field has just a getter. Getters hand out the stored
 * list itself, so a caller that edits a returned list edits this profile.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompanyProfile implements Serializable {
    @Expose
    @SerializedName(value = "Id")
    private long id;

    @Expose
    @SerializedName(value = "Nombre")
    private String name;

    @Expose
    @SerializedName(value = "Descripcion")
    private String description;

    @Expose
    @SerializedName(value = "Telefono")
    private String phone;

    @Expose
    @SerializedName(value = "Email")
    private String email;

    /**
     * URL and path come from separate keys, so Gson fills each one on its own and either can be
     * null while the other is set.
     */
    @Expose
    @SerializedName(value = "IconoEmpresa")
    private String iconUrl;

    @Expose
    @SerializedName(value = "FondoEmpresa")
    private String backgroundUrl;

    @Expose
    @SerializedName(value = "PathIconoEmpresa")
    private String iconPath;

    @Expose
    @SerializedName(value = "PathFondoEmpresa")
    private String backgroundPath;

    @Expose
    @SerializedName(value = "ListadoServicios")
    private List<Service> services;

    @Expose
    @SerializedName(value = "ListadoBeneficios")
    private List<Benefit> benefits;

    @Expose
    @SerializedName(value = "ListadoRemisiones")
    private List<Remission> remissions;

    @Expose
    @SerializedName(value = "ListadoOfertas")
    private List<Offer> offers;

    @Expose
    @SerializedName(value = "ListadoOfertasPorCategoria")
    private List<Category> offersByCategory;

    @Expose
    @SerializedName(value = "ListadoProveedorPorCategoria")
    private List<Category> providersByCategory;

    /**
     * A primitive int, so it stays 0 when VersionContenidoSoat is missing, because Gson leaves
     * absent primitives at their default.
     */
    @Expose
    @SerializedName(value = "VersionContenidoSoat")
    private int contentVersion;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the whole list reference, and passing null leaves the profile with no benefit list.
     */
    public void setBenefits(List<Benefit> benefits) {
        this.benefits = benefits;
    }

    public String getDescription() {
        return description;
    }

    public void setRemissions(List<Remission> remissions) {
        this.remissions = remissions;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public List<Service> getServices() {
        return services;
    }

    public List<Benefit> getBenefits() {
        return benefits;
    }

    public List<Remission> getRemissions() {
        return remissions;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public List<Category> getOffersByCategory() {
        return offersByCategory;
    }

    public List<Category> getProvidersByCategory() {
        return providersByCategory;
    }

    public int getContentVersion() {
        return contentVersion;
    }
}
