/*
 * Holds a user name and uuid that callers set and Gson serializes under UserName and Uuid. There
 * are no getters.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SessionInfo implements Serializable {
    @SerializedName("UserName")
    @Expose
    private String userName;

    @SerializedName("Uuid")
    @Expose
    private String uuid;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
