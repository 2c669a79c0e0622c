/*
 * Gson model describing one exchange made by a device: the device id, a description, the request
 * and response contents as strings, and a success flag, each mapped to the JSON key on its field.
 * It has setters only, so callers must fill each field themselves. Any string left unset stays
 * null and the flag stays false.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceMessage {
    @Expose
    @SerializedName(value = "IdDispositivo")
    private String deviceId;

    @Expose
    @SerializedName(value = "Descripcion")
    private String description;

    @Expose
    @SerializedName(value = "ContenidoRequest")
    private String requestContent;

    @Expose
    @SerializedName(value = "ContenidoResponse")
    private String responseContent;

    @Expose
    @SerializedName(value = "RespuestaSatisfactoria")
    private boolean successful;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequestContent(String requestContent) {
        this.requestContent = requestContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }
}
