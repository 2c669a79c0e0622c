/*
 * Carries a token and a password into JSON under Token and Password. It has setters only and,
 * unlike the other models here, does not implement Serializable.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginCredentials {

    @Expose
    @SerializedName("Token")
    private String token;

    @Expose
    @SerializedName("Password")
    private String password;

    public LoginCredentials() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
