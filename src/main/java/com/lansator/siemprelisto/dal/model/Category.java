/*
 * Groups providers and intermediary insurers under a category that has an id, a name and a type,
 * all filled by Gson from JSON.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

	@SerializedName("Id")
	@Expose
	private long id;

	@SerializedName("Categoria")
	@Expose
	private String categoryName;

	/**
	 * An int, so it reads 0 when the JSON has no type key.
	 */
	@SerializedName("TipoCategoria")
	@Expose
	private int categoryType;

	/**
	 * The getters and setters pass these list references directly, so a change made through one
	 * holder shows in the other.
	 */
	@SerializedName("Proveedores")
	@Expose
	private List<Provider> providers;

	@SerializedName("Intermediarios")
	@Expose
	private List<Insurer> intermediaries;

	public long getId() {
		return this.id;
	}

	public void setProviders(List<Provider> providers) {
		this.providers = providers;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public void setIntermediaries(List<Insurer> intermediaries) {
		this.intermediaries = intermediaries;
	}

	public List<Provider> getProviders() {
		return this.providers;
	}

	public int getCategoryType() {
		return this.categoryType;
	}

	public List<Insurer> getIntermediaries() {
		return this.intermediaries;
	}
}
