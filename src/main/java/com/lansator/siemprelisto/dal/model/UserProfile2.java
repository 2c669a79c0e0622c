/*
 * Holds a user's profile as exchanged with the server as JSON: names, id number, country code,
 * contact data, birth date, a Base64 photo, a location and three flags. Some fields have setters
 * so they can be edited. The location, dud and flags have only getters, so only deserialization
 * sets them.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class UserProfile2 implements Serializable {

	@SerializedName("NombreUsuario")
	@Expose
	private String userName;

	@SerializedName("Apellido")
	@Expose
	private String lastName;

	@SerializedName("Nombre")
	@Expose
	private String firstName;

	@SerializedName("Cedula")
	@Expose
	private String idNumber;

	@SerializedName("CodigoPais")
	@Expose
	private String countryCode;

	@SerializedName("Dud")
	@Expose
	private String dud;

	@SerializedName("Email")
	@Expose
	private String email;

	/**
	 * Parsed by Gson into a Date; the accepted text format depends on how the Gson instance is
	 * configured.
	 */
	@SerializedName("FechaNacimiento")
	@Expose
	private Date birthDate;

	/**
	 * Kept as a Base64 string, stored as given, with no encoding or decoding done here.
	 */
	@SerializedName("FotoBase64")
	@Expose
	private String photoBase64;

	/**
	 * Latitude and longitude are primitive doubles without setters, so they read 0.0 when the JSON
	 * lacks them.
	 */
	@SerializedName("Latitud")
	@Expose
	private double latitude;

	@SerializedName("Longitud")
	@Expose
	private double longitude;

	@SerializedName("Telefono")
	@Expose
	private String phone;

	/**
	 * The three flags are primitive booleans and read false when their keys are missing from the
	 * JSON.
	 */
	@SerializedName("Administrador")
	@Expose
	private boolean admin;

	@SerializedName("PerfilCompleto")
	@Expose
	private boolean profileComplete;

	@SerializedName("ModoDebug")
	@Expose
	private boolean debugMode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getDud() {
		return this.dud;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return this.email;
	}

	public void setPhotoBase64(String photoBase64) {
		this.photoBase64 = photoBase64;
	}

	public Date getBirthDate() {
		return this.birthDate;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhotoBase64() {
		return this.photoBase64;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public String getPhone() {
		return this.phone;
	}

	public boolean isAdmin() {
		return this.admin;
	}

	public boolean isProfileComplete() {
		return this.profileComplete;
	}

	public boolean isDebugMode() {
		return this.debugMode;
	}
}
