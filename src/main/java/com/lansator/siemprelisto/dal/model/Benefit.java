/*
 * Models a benefit: a Promotion with prices, a discount, a background image, an expiry date and an
 * optional assigned coupon. It has two orderings. Its natural order (compareTo) puts higher points
 * first, and its Comparator side (compare) puts lower final prices first. Equality uses the
 * inherited id, company id and title, and adds the coupon code only when both sides carry a
 * coupon.
 */
package com.lansator.siemprelisto.dal.model;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class Benefit extends Promotion implements Serializable, Comparable, Comparator {

	@SerializedName("PrecioFinal")
	@Expose
	private Double finalPrice;

	@SerializedName("Precio")
	@Expose
	private Double price;

	@SerializedName("TipoBeneficio")
	@Expose
	private int type;

	@SerializedName("PathFondoBeneficio")
	@Expose
	private String fundPath;

	@SerializedName("FechaFinBeneficio")
	@Expose
	private Date expirationDate;

	@SerializedName("Descuento")
	@Expose
	private String discount;

	@SerializedName("FondoBeneficio")
	@Expose
	private String fund;

	/**
	 * Coupon assigned to this benefit. It is null when none is attached, and that changes which
	 * fields equals compares.
	 */
	@SerializedName("DetalleAsignacion")
	@Expose
	private Coupon detail;

	public Double getFinalPrice() {
		return this.finalPrice;
	}

	public Double getPrice() {
		return this.price;
	}

	public String getDiscount() {
		return this.discount;
	}

	public void setDetail(Coupon detail) {
		this.detail = detail;
	}

	public Date getExpirationDate() {
		return this.expirationDate;
	}

	public Coupon getDetail() {
		return this.detail;
	}

	/**
	 * Sorts by final price ascending: for first 10.0 and second 12.5 it returns -1. Both arguments
	 * must be Benefit objects with non-null final prices, or the cast or the unboxing throws.
	 */
	@Override
	public int compareOffers(Promotion firstPromotion, Promotion secondPromotion) {
		if (((Benefit) secondPromotion).getFinalPrice() > ((Benefit) firstPromotion).getFinalPrice()) {
			return -1;
		} else {
			return ((Benefit) secondPromotion).getFinalPrice().equals(((Benefit) firstPromotion).getFinalPrice()) ? 0 : 1;
		}
	}

	/**
	 * Sorts by points descending: with 500 here and 200 in the argument it returns -1, so the
	 * larger total comes first.
	 */
	public int compareByOrder(Benefit loyaltyBenefit) {
		if (this.getPoints() > loyaltyBenefit.getPoints()) {
			return -1;
		} else {
			return this.getPoints() == loyaltyBenefit.getPoints() ? 0 : 1;
		}
	}

	/**
	 * Uses none of this instance's own fields and only forwards both arguments to compareOffers.
	 */
	@Override
	public int compare(Object firstPromotion, Object secondPromotion) {
		return compareOffers((Promotion) firstPromotion, (Promotion) secondPromotion);
	}

	@Override
	public int compareTo(Object loyaltyBenefit) {
		return compareByOrder((Benefit) loyaltyBenefit);
	}

	public String getFund() {
		return this.fund;
	}

	public String getFundPath() {
		return this.fundPath;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Benefit)) {
			return false;
		}
		Benefit other = (Benefit) obj;
		// Either object has no coupon detail
		if (other.getDetail() == null || this.detail == null) {
			return this.id == other.getId() && this.companyId == other.getCompanyId() && ObjectsCompat.equals(this.title, other.getTitle());
		}
		// Otherwise the coupon codes must match as well.
		return this.id == other.getId() && this.companyId == other.getCompanyId() && ObjectsCompat.equals(this.title, other.getTitle()) && ObjectsCompat.equals(this.detail.getCode(), other.getDetail().getCode());
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Leaves out the coupon, so benefits that are equal with or without a coupon still share a
	 * hash. Each long is folded to an int by XOR of its high and low halves, so id 5 gives 59 + 5
	 * = 64 before the other fields are mixed in.
	 */
	@Override
	public int hashCode() {
		int hash = 59 + (int) (this.id ^ this.id >>> 32);
		hash = 59 * hash + (int) (this.companyId ^ this.companyId >>> 32);
		hash = 59 * hash + (this.title == null ? 43 : this.title.hashCode());
		return hash;
	}
}
