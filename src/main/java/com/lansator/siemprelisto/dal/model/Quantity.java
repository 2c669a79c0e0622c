/*
 * Wraps a single count that is written to JSON under Cantidad; it can be set but not read.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Quantity implements Serializable {

    @Expose
    @SerializedName("Cantidad")
    private int cantidad;

    public Quantity() {
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }
}
