/*
 * Reads the outcome of a payment request from JSON: whether the transaction succeeded, and the
 * payment URL returned with it.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentResult implements Serializable {

	@SerializedName("TransaccionSatisfactoria")
	@Expose
	private boolean successful;

	@SerializedName("UrlPago")
	@Expose
	private String paymentUrl;

	public boolean isSuccessful() {
		return successful;
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}
}
