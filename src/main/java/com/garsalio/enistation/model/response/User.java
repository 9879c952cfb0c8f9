/*
 * Carries a person's name, birth, address and contact data as plain Strings, with an empty
 * constructor and one getter and setter per field. It has no @JsonProperty annotations, so Jackson
 * binds each JSON key to the bean property of the same English name, such as "surname" or
 * "mobilePhone". Italian keys such as "nome", which UserData maps, match nothing here and are
 * dropped.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unmatched keys are skipped rather than raising an error during the read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each field starts as null and stays null when its key is missing from the input; nothing
     * here fills a default.
     */
    private String name;
    private String surname;
    private String gender;
    private String fiscalCode;
    private String birthDate;
    private String address;
    private String addressNumber;
    private String mail;
    private String mobilePhone;
    /**
     * Stored as given, with no length or digit check.
     */
    private String cap;
    private String city;
    private String province;
    private String birthDistrict;
    private String birthProvince;

    /**
     * Jackson needs this empty constructor to create the object before calling the setters.
     */
    public User() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public void setFiscalCode(String fiscalCode) {
        this.fiscalCode = fiscalCode;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressNumber() {
        return addressNumber;
    }

    public void setAddressNumber(String addressNumber) {
        this.addressNumber = addressNumber;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getBirthDistrict() {
        return birthDistrict;
    }

    public void setBirthDistrict(String birthDistrict) {
        this.birthDistrict = birthDistrict;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public void setBirthProvince(String birthProvince) {
        this.birthProvince = birthProvince;
    }
}
