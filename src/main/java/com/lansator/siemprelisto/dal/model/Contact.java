/*
 * Carries a person's document, name, phone, mobile, email, CIIU and person-type values and a
 * nested Address, mapped by Gson to mostly Spanish JSON keys. It is Serializable, so it can also
 * travel in Java serialized form. Every field has a setter. All fields except personTypeId and
 * personTypeDescription also have a getter, so those two can be set from outside but not read
 * back.
 */
package com.lansator.siemprelisto.dal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contact implements Serializable {
    /**
     * The numeric document type and its text in DescripcionDocumento are separate fields. Nothing
     * here ties one to the other, so setting one leaves the other unchanged.
     */
    @SerializedName("TipoDocumento")
    @Expose
    private int documentType;

    @SerializedName("DescripcionDocumento")
    @Expose
    private String documentDescription;

    @SerializedName("NumeroDocumento")
    @Expose
    private String documentNumber;

    @SerializedName("Apellido")
    @Expose
    private String lastName;

    @SerializedName("Nombre")
    @Expose
    private String firstName;

    @SerializedName("Telefono")
    @Expose
    private String phone;

    @SerializedName("Celular")
    @Expose
    private String mobile;

    @SerializedName("CorreoElectronico")
    @Expose
    private String email;

    /**
     * The CIIU id and its description are likewise two independent fields. An unset id reads as 0
     * and an unset description as null.
     */
    @SerializedName("CiiuId")
    @Expose
    private int ciiuId;

    @SerializedName("CiiuDescripcion")
    @Expose
    private String ciiuDescription;

    /**
     * These two keys are English, unlike the Spanish keys around them. The JSON must use exactly
     * PersonTypeId and PersonTypeDescription for Gson to map them.
     */
    @SerializedName("PersonTypeId")
    @Expose
    private int personTypeId;

    @SerializedName("PersonTypeDescription")
    @Expose
    private String personTypeDescription;

    /**
     * The nested Address is read and written under Direccion. It stays null until setAddress runs
     * or the JSON supplies the key.
     */
    @SerializedName("Direccion")
    @Expose
    private Address address;

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setDocumentDescription(String documentDescription) {
        this.documentDescription = documentDescription;
    }

    public String getDocumentDescription() {
        return documentDescription;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setCiiuId(int ciiuId) {
        this.ciiuId = ciiuId;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setPersonTypeId(int personTypeId) {
        this.personTypeId = personTypeId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setCiiuDescription(String ciiuDescription) {
        this.ciiuDescription = ciiuDescription;
    }

    public int getCiiuId() {
        return ciiuId;
    }

    public void setPersonTypeDescription(String personTypeDescription) {
        this.personTypeDescription = personTypeDescription;
    }

    public String getCiiuDescription() {
        return ciiuDescription;
    }

    public Address getAddress() {
        return address;
    }
}
