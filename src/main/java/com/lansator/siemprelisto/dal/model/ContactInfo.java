/*
 * Gson model with a name and an email under the Nombre and Email keys; it has setters and no
 * getters, so code can fill it but cannot read it back through this class.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    @Expose
    @SerializedName(value = "Nombre")
    private String name;

    @Expose
    @SerializedName(value = "Email")
    private String email;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
