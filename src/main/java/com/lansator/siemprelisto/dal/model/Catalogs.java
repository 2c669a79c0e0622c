/*
 * Holds the reference lists that Gson fills from one JSON object: vehicle classes, brands, CIIU
 * items, document types, person types and cities. The keys are Spanish names given by
 * @SerializedName. A list whose key is absent stays null rather than empty, so callers check for
 * null before iterating.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Catalogs {
    @SerializedName("ClasesVehiculo")
    @Expose
    public List<VehicleClass> vehicleClasses;

    @SerializedName("MarcasVehiculo")
    @Expose
    public List<Brand> vehicleBrands;

    /**
     * The key is Ciius, and its entries are generic Item objects rather than a type of their own.
     */
    @SerializedName("Ciius")
    @Expose
    public List<Item> ciiuCodes;

    @SerializedName("TiposDocumento")
    @Expose
    public List<DocumentType> documentTypes;

    @SerializedName("TiposPersona")
    @Expose
    public List<ContactPersonType> personTypes;

    @SerializedName("Ciudades")
    @Expose
    public List<CityInfo> cities;

    public List<VehicleClass> getVehicleClasses() {
        return vehicleClasses;
    }

    public List<Brand> getVehicleBrands() {
        return vehicleBrands;
    }

    public List<Item> getCiiuCodes() {
        return ciiuCodes;
    }

    public List<DocumentType> getDocumentTypes() {
        return documentTypes;
    }

    public List<ContactPersonType> getPersonTypes() {
        return personTypes;
    }

    public List<CityInfo> getCities() {
        return cities;
    }
}
