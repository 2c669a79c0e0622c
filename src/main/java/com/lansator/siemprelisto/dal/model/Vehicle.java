/*
 * Vehicle description nested in a PolicyRequest under Vehiculo: plate, brand, line, service type,
 * class, ministry class, cylinder capacity, engine and chassis numbers, load and passenger
 * capacities, model and VIN. Each of the fields has a setter and none has a getter, so data only
 * enters through setters and leaves through serialization.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vehicle implements Serializable {
    @SerializedName("Placa")
    @Expose
    private String plate;

    /**
     * The brand is carried as both an id and a description. Nothing here keeps the two consistent,
     * so both need setting.
     */
    @SerializedName("MarcaId")
    @Expose
    private int brandId;

    @SerializedName("MarcaVehiculoDescripcion")
    @Expose
    private String brandDescription;

    @SerializedName("LineaVehiculoId")
    @Expose
    private int lineId;

    @SerializedName("LineaVehiculoDescripcion")
    @Expose
    private String lineDescription;

    /**
     * The service type description uses the key ServicioDescripcion, not VehicleDetail's
     * TipoServicioDescripcion. JSON shaped for one class therefore leaves this field of the other
     * unset.
     */
    @SerializedName("TipoServicioId")
    @Expose
    private int serviceTypeId;

    @SerializedName("ServicioDescripcion")
    @Expose
    private String serviceDescription;

    /**
     * The class and ministry class each have an id key ending in Id here. VehicleDetail uses the
     * bare keys ClaseVehiculo and ClaseMinisterio for its int fields.
     */
    @SerializedName("ClaseVehiculoId")
    @Expose
    private int classId;

    @SerializedName("ClaseVehiculoDescripcion")
    @Expose
    private String classDescription;

    @SerializedName("ClaseMinisterioId")
    @Expose
    private int ministryClassId;

    @SerializedName("ClaseMinisterioDescripcion")
    @Expose
    private String ministryClassDescription;

    /**
     * Cilindraje is read into this int here and into engineDisplacement in VehicleDetail.
     */
    @SerializedName("Cilindraje")
    @Expose
    private int cylinderCapacity;

    @SerializedName("NumeroMotor")
    @Expose
    private String engineNumber;

    @SerializedName("NumeroChasis")
    @Expose
    private String chassisNumber;

    /**
     * Load capacity is the only double. Passenger capacity and model are ints, and an unset int is
     * still serialized, as 0.
     */
    @SerializedName("CapacidadCarga")
    @Expose
    private double loadCapacity;

    @SerializedName("CapacidadPasajeros")
    @Expose
    private int passengerCapacity;

    @SerializedName("Modelo")
    @Expose
    private int model;

    /**
     * The VIN is a String, so it stays null, and is left out by default Gson, until set.
     */
    @SerializedName("VIN")
    @Expose
    private String vin;

    public void setLoadCapacity(double loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setBrandDescription(String brandDescription) {
        this.brandDescription = brandDescription;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public void setLineDescription(String lineDescription) {
        this.lineDescription = lineDescription;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public void setMinistryClassId(int ministryClassId) {
        this.ministryClassId = ministryClassId;
    }

    public void setClassDescription(String classDescription) {
        this.classDescription = classDescription;
    }

    public void setCylinderCapacity(int cylinderCapacity) {
        this.cylinderCapacity = cylinderCapacity;
    }

    public void setMinistryClassDescription(String ministryClassDescription) {
        this.ministryClassDescription = ministryClassDescription;
    }

    public void setPassengerCapacity(int passengerCapacity) {
        this.passengerCapacity = passengerCapacity;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
