/*
 * Holds the personal, address, identity-document and card fields of one user as Jackson 1.x reads
 * them from a JSON object. Each annotated field takes the value of the JSON key named in its
 * annotation. The four unannotated fields take keys matching their own property names. Every field
 * is a plain String whose getter and setter store and return it unchanged, so dates, flags and
 * codes arrive unparsed and any conversion is left to callers. The object sits under the "set" key
 * of UserFromCardDataContent.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing the whole parse, so a response carrying extra
 * keys still maps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFromCardData implements Serializable {

    /**
     * A fixed UID keeps Java-serialized instances readable after fields are added; a field missing
     * from an older stream is left null.
     */
    private static final long serialVersionUID = 7304908268855759419L;

    @JsonProperty("nome")
    private String name;
    @JsonProperty("cognome")
    private String surname;
    @JsonProperty("codiceFiscale")
    private String fiscalCode;
    @JsonProperty("sesso")
    private String gender;
    /**
     * This stays the raw string from the response; no date format is checked or parsed here, so a
     * malformed value passes through.
     */
    @JsonProperty("dataNascita")
    private String birthDate;
    @JsonProperty("citta")
    private String city;
    @JsonProperty("comuneNascita")
    private String birthDistrict;
    @JsonProperty("provinciaNascita")
    private String birthProvince;
    @JsonProperty("indirizzo")
    private String address;
    @JsonProperty("civico")
    private String addressNumber;
    @JsonProperty("provincia")
    private String province;
    /**
     * With no annotation, cap is bound through its getter and setter to the JSON key "cap", so
     * renaming these accessors changes the key it reads.
     */
    private String cap;
    @JsonProperty("cellulare")
    private String mobilePhone;
    /**
     * This is likewise bound to the key "mail" by its accessor names.
     */
    private String mail;
    /**
     * Flags are strings, not booleans, so callers compare the text value themselves.
     */
    @JsonProperty("flgModifica")
    private String flgEdit;
    @JsonProperty("tipoDocumento")
    private String docType;
    @JsonProperty("numeroDocumento")
    private String docNumber;
    @JsonProperty("enteRilascio")
    private String issuingEntity;
    @JsonProperty("comuneRilascio")
    private String issuingDistrict;
    @JsonProperty("provinciaRilascio")
    private String issuingProvince;
    @JsonProperty("scadenzaDocumento")
    private String docExpiration;
    /**
     * cardStatus reads the "tipologiaCarta" key, while cardType below has no annotation and reads
     * "cardType"; the two are separate values from the response.
     */
    @JsonProperty("tipologiaCarta")
    private String cardStatus;
    private String cardType;
    /**
     * This is bound by its accessor names to "flgUserId".
     */
    private String flgUserId;
    @JsonProperty("tipologiaCartaBancaria")
    private String bankingCardType;
    @JsonProperty("flgCartaOnline")
    private String flgOnlineCard;

    /**
     * Getters return the stored reference as it is, so a JSON key that is absent leaves the field,
     * and so the getter result, null.
     */
    public String getAddress() {
        return address;
    }

    public String getAddressNumber() {
        return addressNumber;
    }

    public String getBankingCardType() {
        return bankingCardType;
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

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCardType() {
        return cardType;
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

    public String getFlgEdit() {
        return flgEdit;
    }

    public String getFlgOnlineCard() {
        return flgOnlineCard;
    }

    public String getFlgUserId() {
        return flgUserId;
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

    public String getProvince() {
        return province;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * Setters store the argument without validation, so null or empty strings are kept as given.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressNumber(String addressNumber) {
        this.addressNumber = addressNumber;
    }

    public void setBankingCardType(String bankingCardType) {
        this.bankingCardType = bankingCardType;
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

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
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

    public void setFlgEdit(String flgEdit) {
        this.flgEdit = flgEdit;
    }

    public void setFlgOnlineCard(String flgOnlineCard) {
        this.flgOnlineCard = flgOnlineCard;
    }

    public void setFlgUserId(String flgUserId) {
        this.flgUserId = flgUserId;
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

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
