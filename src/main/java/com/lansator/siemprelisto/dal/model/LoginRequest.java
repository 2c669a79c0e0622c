/*
 * Login payload that Gson writes under the keys UserName, Password, Uuid and Platform. Callers
 * fill each value through its setter. Only the user name has a getter, so the password, uuid and
 * platform are read back only through serialization.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("UserName")
    @Expose
    private String userName;

    @SerializedName("Password")
    @Expose
    private String password;

    @SerializedName("Uuid")
    @Expose
    private String uuid;

    @SerializedName("Platform")
    @Expose
    private String platform;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
