/*
 * Describes a branch with its contact details and coordinates, read from JSON by Gson, and
 * measures how far it lies from a given point.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Branch implements Serializable {

	@SerializedName("Nombre")
	@Expose
	private String name;

	@SerializedName("Latitud")
	@Expose
	private double latitude;

	@SerializedName("Longitud")
	@Expose
	private double longitude;

	@SerializedName("Direccion")
	@Expose
	private String address;

	@SerializedName("Telefono")
	@Expose
	private String phone;

	@SerializedName("HorarioAtencion")
	@Expose
	private String openingHours;

	/**
	 * Applies the haversine formula to inputs in degrees, with an earth radius of 6371 km, and
	 * returns that distance times ten. Two points one degree of latitude apart give about 111.19
	 * km, which is returned as about 1111.9.
	 */
	public double distanceTo(double latitude, double longitude) {
		double radius = 6371; // Radius of the earth
		double latitudeDiff = Math.toRadians(this.latitude - latitude);
		double longitudeDiff = Math.toRadians(this.longitude - longitude);
		// Square of half the chord between the points. The longitude term is weighted by the
		// cosines of both latitudes.
		double squareHalfChord = Math.sin(latitudeDiff / 2) * Math.sin(latitudeDiff / 2) + Math.sin(longitudeDiff / 2) * Math.sin(longitudeDiff / 2) * Math.cos(Math.toRadians(this.latitude)) * Math.cos(Math.toRadians(latitude));
		double angularDistance = 2 * Math.atan2(Math.sqrt(squareHalfChord), Math.sqrt(1 - squareHalfChord));
		return radius * angularDistance * 10;
	}

	public String getName() {
		return this.name;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public String getAddress() {
		return this.address;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getOpeningHours() {
		return this.openingHours;
	}
}
