/*
 * Gson model for a user profile, with each field mapped to the JSON key in its annotation. It
 * combines personal data (first and last name, email and birth date) with a separately entered
 * email, a device id, a social user id and an application id. It offers setters only, so callers
 * fill it field by field, and anything left unset stays null.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class SocialUserProfile implements Serializable {
    @Expose
    @SerializedName(value = "Nombre")
    private String firstName;

    @Expose
    @SerializedName(value = "Apellido")
    private String lastName;

    @Expose
    @SerializedName(value = "Email")
    private String email;

    /**
     * A java.util.Date, so its JSON form depends on the date format set on the Gson instance that
     * handles this object.
     */
    @Expose
    @SerializedName(value = "Fecha")
    private Date birthDate;

    /**
     * Kept under its own key apart from Email, so the two email values are stored independently
     * and may differ.
     */
    @Expose
    @SerializedName(value = "EmailIngresado")
    private String enteredEmail;

    @Expose
    @SerializedName(value = "DeviceId")
    private String deviceId;

    @Expose
    @SerializedName(value = "SocialUserId")
    private String socialUserId;

    @Expose
    @SerializedName(value = "IdAplicacion")
    private String appId;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnteredEmail(String enteredEmail) {
        this.enteredEmail = enteredEmail;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSocialUserId(String socialUserId) {
        this.socialUserId = socialUserId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
