/*
 * Holds a badge that Gson reads from JSON, filling each field from the key named in its
 * SerializedName annotation. It has no setters, so its values come only from deserialization.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Badge implements Serializable {

	@SerializedName("Id")
	@Expose
	private long id;

	@SerializedName("Nombre")
	@Expose
	private String name;

	@SerializedName("Imagen")
	@Expose
	private String image;

	@SerializedName("Color")
	@Expose
	private String color;

	public long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getImage() {
		return this.image;
	}

	public String getColor() {
		return this.color;
	}
}
