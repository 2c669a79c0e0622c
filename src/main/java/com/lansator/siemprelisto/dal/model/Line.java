/*
 * Holds a line id and name read from JSON. Lines are compared by both fields and shown by their
 * name.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Line {

	@SerializedName("Id")
	@Expose
	private int id;

	@SerializedName("NombreLinea")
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
		if (!(obj instanceof Line)) {
			return false;
		}
		Line other = (Line) obj;
		return this.id == other.getId() && ObjectsCompat.equals(this.name, other.getName());
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing the same two fields. Id 2 and a null name give 59*61+43 =
		// 3642.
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
