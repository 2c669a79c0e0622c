/*
 * Holds a ministry class code and description read from JSON. Equality uses both fields, and the
 * description is its text form.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MinistryClass implements Serializable {

	/**
	 * Filled from the ClaseMinisterio key, not from an Id key as in the sibling models.
	 */
	@SerializedName("ClaseMinisterio")
	@Expose
	private int id;

	@SerializedName("ClaseMinisterioDescripcion")
	@Expose
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof MinistryClass)) {
			return false;
		}
		MinistryClass other = (MinistryClass) obj;
		return this.id == other.getId() && ObjectsCompat.equals(this.description, other.getDescription());
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals. Id 4 and a null description give 59*63+43 = 3760.
		int hash = 59 + this.id;
		hash = 59 * hash + (this.description == null ? 43 : this.description.hashCode());
		return hash;
	}

	@Override
	public String toString() {
		return this.getDescription();
	}
}
