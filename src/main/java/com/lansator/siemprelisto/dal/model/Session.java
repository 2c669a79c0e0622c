/*
 * Keeps the state of a signed-in session: user names, the server result, the token with its
 * expiry, the external API id and two flags. Every field is set in the constructor and only read
 * afterwards, since there are no setters. The annotations map each field to its JSON key.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Session implements Serializable {

	@SerializedName("UserName")
	@Expose
	private String userName;

	@SerializedName("Name")
	@Expose
	private String name;

	@SerializedName("Result")
	@Expose
	private String result;

	@SerializedName("Token")
	@Expose
	private String token;

	@SerializedName("ExpirationDate")
	@Expose
	private Date expirationDate;

	@SerializedName("ExternalApiId")
	@Expose
	private int externalApiId;

	@SerializedName("DebugMode")
	@Expose
	private boolean debugMode;

	@SerializedName("CompletedProfile")
	@Expose
	private boolean completedProfile;

	/**
	 * Takes the values in field order and stores them as given, without checks, so null strings or
	 * a null expiry pass through unchanged.
	 */
	public Session(String userName, String name, String result, String token, Date expirationDate, int externalApiId, boolean debugMode, boolean completedProfile) {
		this.userName = userName;
		this.name = name;
		this.result = result;
		this.token = token;
		this.expirationDate = expirationDate;
		this.externalApiId = externalApiId;
		this.debugMode = debugMode;
		this.completedProfile = completedProfile;
	}

	public String getUserName() {
		return this.userName;
	}

	public String getName() {
		return this.name;
	}

	public String getToken() {
		return this.token;
	}

	public Date getExpirationDate() {
		return this.expirationDate;
	}

	public String getResult() {
		return this.result;
	}

	public int getExternalApiId() {
		return this.externalApiId;
	}

	public boolean isDebugMode() {
		return this.debugMode;
	}

	public boolean isCompletedProfile() {
		return this.completedProfile;
	}

	/**
	 * The fields as JSON, as the diagnostics report them.
	 */
	@Override
	public String toString() {
		// Includes the token among the written fields, because the default Gson writes every
		// non-transient field.
		return new GsonBuilder().create().toJson(this);
	}
}
