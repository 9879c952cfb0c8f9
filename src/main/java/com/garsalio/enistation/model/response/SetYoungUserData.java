/*
 * Carries a second kind of registration record: address, birth and contact data as strings, nested
 * Document and Tutor objects, and two primitive privacy flags. Jackson 1.x maps it to and from
 * JSON through the getters and setters, which store and return values unchanged without any check
 * or conversion. Because the class is Serializable, the Document and Tutor values must themselves
 * be serializable, or null, for Java serialization of a filled instance to succeed.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored rather than causing a mapping failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SetYoungUserData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    /**
     * Held by reference: getDocument returns this same instance, so changes made through it show
     * up here.
     */
    private Document document;
    /**
     * Stored as given; this class applies no hashing or length rule to it.
     */
    private String password;
    private String surname;
    private String name;
    /**
     * Also shared by reference, like document, and null until set.
     */
    private Tutor tutor;
    private String gender;
    private String birthDate;
    private String birthDistrict;
    private String birthProvince;
    private String mobilePhone;
    /**
     * Primitive boolean, so a missing key or an unset field reads as false. Callers cannot tell
     * "not given" from an explicit false, unlike with the nullable Boolean flags in
     * SetYouUserData.
     */
    private boolean privacyEni;
    /**
     * Has the same false default as the flag above.
     */
    private boolean privacyCartaSi;
    private String address;
    private String addressNumber;
    private String city;
    private String cap;
    private String province;
    private String fiscalCode;
    /**
     * Plain string with no format check.
     */
    private String site;
    private String mail;


    public String getAddress() {
        return address;
    }

    public String getAddressNumber() {
        return addressNumber;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBirthDistrict() {
        return birthDistrict;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public String getCap() {
        return cap;
    }

    public String getCity() {
        return city;
    }

    public Document getDocument() {
        return document;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public String getGender() {
        return gender;
    }

    public String getMail() {
        return mail;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getProvince() {
        return province;
    }

    public String getSite() {
        return site;
    }

    public String getSurname() {
        return surname;
    }

    public String getToken() {
        return token;
    }

    public Tutor getTutor() {
        return tutor;
    }

    /**
     * Never null because the field is primitive; returns false until the flag is set.
     */
    public boolean isPrivacyCartaSi() {
        return privacyCartaSi;
    }

    public boolean isPrivacyEni() {
        return privacyEni;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressNumber(String addressNumber) {
        this.addressNumber = addressNumber;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthDistrict(String birthDistrict) {
        this.birthDistrict = birthDistrict;
    }

    public void setBirthProvince(String birthProvince) {
        this.birthProvince = birthProvince;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setFiscalCode(String fiscalCode) {
        this.fiscalCode = fiscalCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrivacyCartaSi(boolean privacyCartaSi) {
        this.privacyCartaSi = privacyCartaSi;
    }

    public void setPrivacyEni(boolean privacyEni) {
        this.privacyEni = privacyEni;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTutor(Tutor tutor) {
        this.tutor = tutor;
    }
}
