/*
 * Carries a user registration record as plain text fields plus two nullable privacy flags. Jackson
 * 1.x fills it from JSON, or writes it to JSON, through its getters and setters. No method here
 * checks, converts or links values: every setter stores its argument as given, and every getter
 * hands back the same reference. Dates, codes and numbers are all kept as strings, so their format
 * is whatever the caller or the JSON source supplies. The class is Serializable, so a filled
 * instance can also pass through Java serialization.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped instead of making Jackson fail, so the payload may carry extra
 * fields without breaking the mapping; only keys that match a property here are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class SetYouUserData implements Serializable{


    /**
     * Fixed at 1 so that data serialized with this class layout stays readable; an incompatible
     * field change that leaves this value unchanged can make old serialized data fail to load or
     * load wrongly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as an opaque string; nothing in this class checks or parses it.
     */
    private String token;
    private String child6_10;
    private String birthDistrict;
    private String docType;
    private String gender;
    private String fiscalCode;
    /**
     * Held as text, not as a Date, so no parsing or validation happens here and whatever format is
     * set is sent or returned unchanged.
     */
    private String birthDate;
    private String profession;
    private String province;
    private String password;
    /**
     * A String rather than a number, so values containing letters or separators fit as given.
     */
    private String addressNumber;
    private String issuingDistrict;
    /**
     * As a String it keeps leading zeros; a numeric type would turn "00100" into 100.
     */
    private String cap;
    private String truckBrand;
    private String surname;
    private String truckProperty;
    /**
     * Boxed Boolean, so it stays null when the JSON lacks the key or nobody sets it; this differs
     * from the primitive flags in SetYoungUserData, which default to false.
     */
    private Boolean privacyEni;
    private String truckMulticard;
    private String address;
    /**
     * Kept as text like the other numeric-looking fields, so no range check applies.
     */
    private String truckYear;
    /**
     * Stored as given; nothing in this class ties it to any other field.
     */
    private String oldCardCode;
    private String truckCardCar;
    private String child11_15;
    private String truckRoad;
    private String docNumber;
    private String subscriptionChannel;
    private String name;
    private String city;
    private String docExpiration;
    private String truckModel;
    private String mobilePhone;
    private String mail;
    private String issuingEntity;
    /**
     * Also a nullable Boolean; the null case works as for the other privacy flag.
     */
    private Boolean privacyCartaSi;
    private String birthProvince;
    private String campaignType;
    private String issuingProvince;
    /**
     * The child fields all hold text exactly as sent; nothing here converts them or checks them
     * against each other.
     */
    private String child;
    private String child16;
    private String child0_5;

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

    public String getCampaignType() {
        return campaignType;
    }

    public String getCap() {
        return cap;
    }

    public String getChild() {
        return child;
    }

    public String getChild0_5() {
        return child0_5;
    }

    public String getChild11_15() {
        return child11_15;
    }

    public String getChild16() {
        return child16;
    }

    public String getChild6_10() {
        return child6_10;
    }

    public String getCity() {
        return city;
    }

    public String getDocExpiration() {
        return docExpiration;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public String getDocType() {
        return docType;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public String getGender() {
        return gender;
    }

    public String getIssuingDistrict() {
        return issuingDistrict;
    }

    public String getIssuingEntity() {
        return issuingEntity;
    }

    public String getIssuingProvince() {
        return issuingProvince;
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

    public String getOldCardCode() {
        return oldCardCode;
    }

    public String getPassword() {
        return password;
    }

    public String getProfession() {
        return profession;
    }

    public String getProvince() {
        return province;
    }

    public String getSubscriptionChannel() {
        return subscriptionChannel;
    }

    public String getSurname() {
        return surname;
    }

    public String getToken() {
        return token;
    }

    public String getTruckBrand() {
        return truckBrand;
    }

    public String getTruckCardCar() {
        return truckCardCar;
    }

    public String getTruckModel() {
        return truckModel;
    }

    public String getTruckMulticard() {
        return truckMulticard;
    }

    public String getTruckProperty() {
        return truckProperty;
    }

    public String getTruckRoad() {
        return truckRoad;
    }

    public String getTruckYear() {
        return truckYear;
    }

    /**
     * Returns the boxed value as is. Using the result directly in a condition, or assigning it to
     * a boolean, throws NullPointerException when the flag was never set.
     */
    public Boolean isPrivacyCartaSi() {
        return privacyCartaSi;
    }

    /**
     * Same null rule as the other privacy getter.
     */
    public Boolean isPrivacyEni() {
        return privacyEni;
    }

    /**
     * Each setter stores its argument without trimming or a null check, so an empty string and
     * null stay distinct.
     */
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

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public void setChild0_5(String child0_5) {
        this.child0_5 = child0_5;
    }

    public void setChild11_15(String child11_15) {
        this.child11_15 = child11_15;
    }

    public void setChild16(String child16) {
        this.child16 = child16;
    }

    public void setChild6_10(String child6_10) {
        this.child6_10 = child6_10;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDocExpiration(String docExpiration) {
        this.docExpiration = docExpiration;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setFiscalCode(String fiscalCode) {
        this.fiscalCode = fiscalCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIssuingDistrict(String issuingDistrict) {
        this.issuingDistrict = issuingDistrict;
    }

    public void setIssuingEntity(String issuingEntity) {
        this.issuingEntity = issuingEntity;
    }

    public void setIssuingProvince(String issuingProvince) {
        this.issuingProvince = issuingProvince;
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

    public void setOldCardCode(String oldCardCode) {
        this.oldCardCode = oldCardCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Accepts null, which puts the flag back into its unset state.
     */
    public void setPrivacyCartaSi(Boolean privacyCartaSi) {
        this.privacyCartaSi = privacyCartaSi;
    }

    public void setPrivacyEni(Boolean privacyEni) {
        this.privacyEni = privacyEni;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSubscriptionChannel(String subscriptionChannel) {
        this.subscriptionChannel = subscriptionChannel;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTruckBrand(String truckBrand) {
        this.truckBrand = truckBrand;
    }

    public void setTruckCardCar(String truckCardCar) {
        this.truckCardCar = truckCardCar;
    }

    public void setTruckModel(String truckModel) {
        this.truckModel = truckModel;
    }

    public void setTruckMulticard(String truckMulticard) {
        this.truckMulticard = truckMulticard;
    }

    public void setTruckProperty(String truckProperty) {
        this.truckProperty = truckProperty;
    }

    public void setTruckRoad(String truckRoad) {
        this.truckRoad = truckRoad;
    }

    public void setTruckYear(String truckYear) {
        this.truckYear = truckYear;
    }
}
