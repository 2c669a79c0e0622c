/*
 * Gson model carrying a user name, a country code and an id card number under the keys in its
 * annotations, filled through setters only.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserIdentity {
    /**
     * The fields are package-private, not private, so classes in this package can read them
     * directly despite there being no getters.
     */
    @Expose
    @SerializedName(value = "NombreUsuario")
    String userName;

    @Expose
    @SerializedName(value = "CodigoPais")
    String countryCode;

    @Expose
    @SerializedName(value = "Cedula")
    String idCard;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
