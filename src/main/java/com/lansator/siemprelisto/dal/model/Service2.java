/*
 * Holds a service id and name read from JSON. Equality uses both fields, and the name is its text
 * form.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Service2 implements Serializable {

	@SerializedName("Id")
	@Expose
	private int id;

	@SerializedName("NombreServicio")
	@Expose
	private String serviceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Service2)) {
			return false;
		}
		Service2 other = (Service2) obj;
		return this.id == other.getId() && ObjectsCompat.equals(this.serviceName, other.getServiceName());
	}

	@Override
	public int hashCode() {
		// Mirrors equals by hashing the id and the name. Id 1 with a null name gives 59*60+43 =
		// 3583.
		int hash = 59 + this.id;
		hash = 59 * hash + (this.serviceName == null ? 43 : this.serviceName.hashCode());
		return hash;
	}

	@Override
	public String toString() {
		// Returns null when the service name is unset.
		return this.serviceName;
	}
}
