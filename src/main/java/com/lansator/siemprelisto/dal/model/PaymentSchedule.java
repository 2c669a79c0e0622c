/*
 * Holds a payment window and a payment URL, filled by Gson from FromValidateDate, DueValidateDate
 * and PaymentURL. It has no setters. Whether the two Date fields parse depends on the date format
 * set on the Gson instance that reads the JSON.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PaymentSchedule implements Serializable {
    @SerializedName("FromValidateDate")
    @Expose
    private Date fromValidateDate;

    @SerializedName("DueValidateDate")
    @Expose
    private Date dueValidateDate;

    @SerializedName("PaymentURL")
    @Expose
    private String paymentUrl;

    public Date getFromValidateDate() {
        return fromValidateDate;
    }

    public Date getDueValidateDate() {
        return dueValidateDate;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
