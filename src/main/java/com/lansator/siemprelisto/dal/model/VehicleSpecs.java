/*
 * Holds a vehicle's class id, model, cylinder capacity, passenger capacity and load capacity for
 * JSON exchange through Gson. Every field has a getter and a setter. There is no equals or
 * hashCode, so two instances with the same values are still unequal.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleSpecs implements Serializable {

	@SerializedName("ClaseVehiculo")
	@Expose
	private int vehicleClassId;

	@SerializedName("Modelo")
	@Expose
	private int model;

	@SerializedName("Cilindraje")
	@Expose
	private int cylinderCapacity;

	@SerializedName("CapacidadPasajeros")
	@Expose
	private int passengerCapacity;

	/**
	 * The only fractional value here; the other four fields are ints and default to 0 when unset.
	 */
	@SerializedName("CapacidadCarga")
	@Expose
	private double loadCapacity;

	public int getVehicleClassId() {
		return vehicleClassId;
	}

	public void setLoadCapacity(double loadCapacity) {
		this.loadCapacity = loadCapacity;
	}

	public void setVehicleClassId(int vehicleClassId) {
		this.vehicleClassId = vehicleClassId;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getCylinderCapacity() {
		return cylinderCapacity;
	}

	public void setCylinderCapacity(int cylinderCapacity) {
		this.cylinderCapacity = cylinderCapacity;
	}

	public int getPassengerCapacity() {
		return passengerCapacity;
	}

	public void setPassengerCapacity(int passengerCapacity) {
		this.passengerCapacity = passengerCapacity;
	}

	public double getLoadCapacity() {
		return loadCapacity;
	}
}
