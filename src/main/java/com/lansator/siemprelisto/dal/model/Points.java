/*
 * Wraps a single point total that Gson reads from JSON. It has no setter, so only deserialization
 * sets it.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Points Model
 *
 */
public class Points implements Serializable {

	@SerializedName("Puntos")
	@Expose
	private long points;

	public long getPoints() {
		return this.points;
	}
}
