/*
 * Vehicle data read from JSON, with getters and setters for every identity and description field.
 * Most of its keys match Vehicle's, but the class, ministry class, brand description and service
 * description keys differ, so JSON for one class does not fully fill the other. It also has a
 * Total and two next-date fields, which have only getters and so come only from deserialization.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class VehicleDetail implements Serializable {
    /**
     * The key is the bare ClaseVehiculo, where Vehicle uses ClaseVehiculoId.
     */
    @SerializedName("ClaseVehiculo")
    @Expose
    private int vehicleClass;

    /**
     * The key is the bare ClaseMinisterio, where Vehicle uses ClaseMinisterioId.
     */
    @SerializedName("ClaseMinisterio")
    @Expose
    private int ministryClass;

    /**
     * Cilindraje, the key Vehicle maps to cylinderCapacity, is stored here as engineDisplacement.
     */
    @SerializedName("Cilindraje")
    @Expose
    private int engineDisplacement;

    @SerializedName("Modelo")
    @Expose
    private int model;

    @SerializedName("MarcaId")
    @Expose
    private int brandId;

    /**
     * The key is MarcaDescripcion, whereas Vehicle and Policy use MarcaVehiculoDescripcion for the
     * brand text.
     */
    @SerializedName("MarcaDescripcion")
    @Expose
    private String brandDescription;

    @SerializedName("TipoServicioId")
    @Expose
    private int serviceTypeId;

    /**
     * The key is TipoServicioDescripcion, whereas Vehicle's service text uses ServicioDescripcion.
     */
    @SerializedName("TipoServicioDescripcion")
    @Expose
    private String serviceTypeDescription;

    @SerializedName("NumeroMotor")
    @Expose
    private String engineNumber;

    @SerializedName("NumeroChasis")
    @Expose
    private String chassisNumber;

    @SerializedName("CapacidadCarga")
    @Expose
    private double loadCapacity;

    @SerializedName("CapacidadPasajeros")
    @Expose
    private int passengerCapacity;

    @SerializedName("ClaseVehiculoDescripcion")
    @Expose
    private String vehicleClassDescription;

    @SerializedName("ClaseMinisterioDescripcion")
    @Expose
    private String ministryClassDescription;

    @SerializedName("Placa")
    @Expose
    private String plate;

    @SerializedName("LineaVehiculoId")
    @Expose
    private int lineId;

    @SerializedName("LineaVehiculoDescripcion")
    @Expose
    private String lineDescription;

    @SerializedName("VIN")
    @Expose
    private String vin;

    /**
     * total has no setter. It reads as 0.0 when Total is missing, which cannot be told apart from
     * a real zero.
     */
    @SerializedName("Total")
    @Expose
    private double total;

    /**
     * Both next-date fields are null when their keys are missing. Parsing follows the date format
     * of the reading Gson instance.
     */
    @SerializedName("ProximaFechaVigencia")
    @Expose
    private Date nextValidityDate;

    @SerializedName("ProximaFechaPosibleEmision")
    @Expose
    private Date nextPossibleIssueDate;

    public int getVehicleClass() {
        return vehicleClass;
    }

    /**
     * Load capacity is a double, so fractional values survive, unlike the int passenger capacity.
     */
    public void setLoadCapacity(double loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public void setVehicleClass(int vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public void setBrandDescription(String brandDescription) {
        this.brandDescription = brandDescription;
    }

    public int getMinistryClass() {
        return ministryClass;
    }

    public void setMinistryClass(int ministryClass) {
        this.ministryClass = ministryClass;
    }

    public void setServiceTypeDescription(String serviceTypeDescription) {
        this.serviceTypeDescription = serviceTypeDescription;
    }

    public int getEngineDisplacement() {
        return engineDisplacement;
    }

    public void setEngineDisplacement(int engineDisplacement) {
        this.engineDisplacement = engineDisplacement;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setVehicleClassDescription(String vehicleClassDescription) {
        this.vehicleClassDescription = vehicleClassDescription;
    }

    public String getBrandDescription() {
        return brandDescription;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public void setMinistryClassDescription(String ministryClassDescription) {
        this.ministryClassDescription = ministryClassDescription;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setPassengerCapacity(int passengerCapacity) {
        this.passengerCapacity = passengerCapacity;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getServiceTypeDescription() {
        return serviceTypeDescription;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineDescription(String lineDescription) {
        this.lineDescription = lineDescription;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public double getLoadCapacity() {
        return loadCapacity;
    }

    public int getPassengerCapacity() {
        return passengerCapacity;
    }

    public String getVehicleClassDescription() {
        return vehicleClassDescription;
    }

    public String getMinistryClassDescription() {
        return ministryClassDescription;
    }

    public String getPlate() {
        return plate;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineDescription() {
        return lineDescription;
    }

    public String getVin() {
        return vin;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Returns the stored Date object itself, so changing the returned object changes this record.
     */
    public Date getNextValidityDate() {
        return nextValidityDate;
    }

    /**
     * Same as the other date getter: the caller receives the live Date stored in this object.
     */
    public Date getNextPossibleIssueDate() {
        return nextPossibleIssueDate;
    }
}
