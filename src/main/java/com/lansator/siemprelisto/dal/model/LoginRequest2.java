/*
 * Carries the fields of a login or sign-up request. The fields are set one by one through setters,
 * and Gson turns the object into JSON under the keys in its annotations. There are no getters, so
 * the values are read only through serialization.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest2 {

	/**
	 * An int, so it is sent as 0 when setExternalApiId is never called.
	 */
	@SerializedName("ExternalApiId")
	@Expose
	private int externalApiId;

	@SerializedName("SocialUserId")
	@Expose
	private String socialUserId;

	@SerializedName("Token")
	@Expose
	private String token;

	@SerializedName("UserMessageKey")
	@Expose
	private String userMessageKey;

	@SerializedName("UUID")
	@Expose
	private String uuid;

	@SerializedName("Email")
	@Expose
	private String email;

	@SerializedName("Nombre")
	@Expose
	private String firstName;

	@SerializedName("Apellido")
	@Expose
	private String lastName;

	/**
	 * Written into the JSON as given, like every other string field here. Strings that are never
	 * set stay null.
	 */
	@SerializedName("Password")
	@Expose
	private String password;

	/**
	 * A primitive boolean, so it is sent as false unless setValidAccount(true) is called.
	 */
	@SerializedName("CuentaValida")
	@Expose
	private boolean validAccount;

	@SerializedName("Platform")
	@Expose
	private String platform;

	public void setExternalApiId(int externalApiId) {
		this.externalApiId = externalApiId;
	}

	public void setSocialUserId(String socialUserId) {
		this.socialUserId = socialUserId;
	}

	public void setValidAccount(boolean validAccount) {
		this.validAccount = validAccount;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserMessageKey(String userMessageKey) {
		this.userMessageKey = userMessageKey;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
