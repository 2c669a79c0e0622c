/*
 * Represents a coupon code assigned against a benefit, with its status and usage date, read from
 * JSON by Gson. Equality and hashing both use the id, benefit id and code. Its text form is the
 * whole object as JSON.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Coupon implements Serializable {

	@SerializedName("Id")
	@Expose
	private long id;

	@SerializedName("IdBeneficio")
	@Expose
	private long benefitId;

	@SerializedName("Estado")
	@Expose
	private int status;

	@SerializedName("CodigoAlfanumerico")
	@Expose
	private String code;

	@SerializedName("FechaUtilizacion")
	@Expose
	private Date usageDate;

	public long getId() {
		return id;
	}

	public long getBenefitId() {
		return benefitId;
	}

	public int getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}

	public Date getUsageDate() {
		return usageDate;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Coupon)) {
			return false;
		}
		Coupon other = (Coupon) obj;
		// Equality requires matching id, benefit id and code; two missing codes match.
		return this.id == other.getId() && this.benefitId == other.getBenefitId() && ObjectsCompat.equals(code, other.getCode());
	}

	@Override
	public int hashCode() {
		// Folds each long to an int by XOR of its high and low 32 bits, then mixes in the code's
		// hash, or 43 when the code is null. Id 1, benefit id 2 and no code give 209021.
		int hash = 59 + (int) (this.id ^ this.id >>> 32);
		hash = 59 * hash + (int) (this.benefitId ^ this.benefitId >>> 32);
		hash = 59 * hash + (this.code == null ? 43 : this.code.hashCode());
		return hash;
	}

	/**
	 * The fields as JSON, as the diagnostics report them.
	 */
	@Override
	public String toString() {
		// A plain GsonBuilder ignores the Expose marks, so every non-transient field is written.
		return new GsonBuilder().create().toJson(this);
	}
}
