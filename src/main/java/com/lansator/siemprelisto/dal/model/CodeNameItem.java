/*
 * A read-only codigo and nombre pair filled from the Codigo and Nombre JSON keys; nothing here
 * sets the fields after parsing.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CodeNameItem implements Serializable {

    @Expose
    @SerializedName("Codigo")
    private String codigo;

    @Expose
    @SerializedName("Nombre")
    private String nombre;

    public CodeNameItem() {
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }
}
