/*
 * Holds a brand id and name read from JSON. Equality uses both fields, and the name is its text
 * form.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Brand {
	@SerializedName("Id")
	@Expose
	private int id;

	@SerializedName("NombreMarca")
	@Expose
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Brand)) {
			return false;
		}
		Brand other = (Brand) obj;
		return this.id == other.getId() && ObjectsCompat.equals(this.name, other.getName());
	}

	/**
	 * Equal brands share id and name, so a hash built from those two fields stays consistent with
	 * equals. Id 7 with a null name gives 59*66+43 = 3937.
	 */
	@Override
	public int hashCode() {
		int hash = 59 + this.id;
		hash = 59 * hash + (this.name == null ? 43 : this.name.hashCode());
		return hash;
	}

	@Override
	public String toString() {
		// Returns null when no name is set.
		return this.name;
	}
}
