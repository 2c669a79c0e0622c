/*
 * Holds a status and message pair read by Gson from the Status and Message keys. It has no
 * setters.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseStatus implements Serializable {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Message")
    @Expose
    private String message;


    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The fields as JSON, as the diagnostics report them.
     */
    @Override
    public String toString() {
        // Builds a new default Gson on each call. That Gson ignores @Expose and leaves out null
        // fields, but still uses the @SerializedName keys. For example, status "OK" with a null
        // message gives {"Status":"OK"}.
        return new GsonBuilder().create().toJson(this);
    }
}
