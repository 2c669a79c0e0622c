/*
 * Describes a vehicle class: its id, a description, and the ministry classes and services that
 * belong to it, all read from JSON. Equality and hashing use only the id and description, so two
 * classes with different nested lists still compare equal.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VehicleClass implements Serializable {

	@SerializedName("ClaseVehiculo")
	@Expose
	private int vehicleClassId;

	@SerializedName("ClaseVehiculoDescripcion")
	@Expose
	private String description;

	/**
	 * Both lists are returned by reference and have no setters. They are null when the JSON omits
	 * them.
	 */
	@SerializedName("ClaseMinisterioList")
	@Expose
	private List<MinistryClass> ministryClasses;

	@SerializedName("ServicioList")
	@Expose
	private List<Service2> services;

	public int getVehicleClassId() {
		return vehicleClassId;
	}

	public void setVehicleClassId(int vehicleClassId) {
		this.vehicleClassId = vehicleClassId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public List<MinistryClass> getMinistryClasses() {
		return ministryClasses;
	}

	public List<Service2> getServices() {
		return services;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof VehicleClass)) {
			return false;
		}
		VehicleClass other = (VehicleClass) obj;
		return this.vehicleClassId == other.getVehicleClassId() && ObjectsCompat.equals(this.description, other.getDescription());
	}

	@Override
	public int hashCode() {
		int hash = 59 + this.vehicleClassId;
		hash = 59 * hash + (this.description == null ? 43 : this.description.hashCode());
		return hash;
	}

	@Override
	public String toString() {
		// Returns the description, which is null when unset.
		return this.description;
	}
}
