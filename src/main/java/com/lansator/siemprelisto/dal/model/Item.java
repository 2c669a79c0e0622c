/*
 * Holds an id and a name read from JSON, where identity rests on the id alone.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item implements Serializable {

	@SerializedName("Id")
	@Expose
	private int id;

	@SerializedName("Nombre")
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
		if (!(obj instanceof Item)) {
			return false;
		}
		Item other = (Item) obj;
		// The name is ignored: two items with id 3 are equal whatever their names, and both hash
		// to 62.
		return this.id == other.getId();
	}

	@Override
	public int hashCode() {
		int hash = 59 + this.id;
		return hash;
	}

	@Override
	public String toString() {
		// Shows the name as the item's text, which is null when no name is set.
		return this.name;
	}
}
