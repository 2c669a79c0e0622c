/*
 * Holds account data: name, familyName, password, email and a uuid. The password can be set but
 * has no getter. toString writes all fields as JSON and then drops the Password key.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserAccount implements Serializable {

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("FamilyName")
    private String familyName;

    @Expose
    @SerializedName("Password")
    private String password;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Uuid")
    private String uuid;

    public UserAccount() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The fields as JSON, as the diagnostics report them, without the password.
     */
    @Override
    public String toString() {
        // Builds a JSON tree rather than a string so a key can be removed before rendering. The
        // default Gson ignores @Expose, so every field is included at first.
        JsonObject json = new GsonBuilder().create().toJsonTree(this).getAsJsonObject();
        // The key must match the SerializedName on password; renaming that annotation without
        // changing this string would put the password into the output. If the password is null,
        // Gson's default already omits it and the removal does nothing.
        json.remove("Password");
        return json.toString();
    }
}
