/*
 * Carries one person's data read from JSON with mostly Italian keys: personal, address and contact
 * fields, identity-document fields, a guardian block using the same keys as Tutor, occupation,
 * four child fields, an edit flag, seven truck fields and two privacy booleans. Jackson builds it
 * through the implicit no-argument constructor and the setters. Callers can then run normalize(),
 * which rewrites a String field holding exactly one space to the empty string and returns the same
 * instance, so the cleanup can be chained straight after the read. toString() prints the fields as
 * one line.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Input keys with no matching property are skipped, so extra data in the payload does not fail the
 * read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class UserData implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it breaks reading instances serialized
     * with the old id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * userId and userMail carry no annotation, so their JSON keys are their own names, "userId"
     * and "userMail".
     */
    private String userId;
    private String userMail;
    
    @JsonProperty("nome")
    private String name;

    @JsonProperty("cognome")
    private String surname;

    @JsonProperty("sesso")
    private String gender;

    @JsonProperty("codiceFiscale")
    private String fiscalCode;

    @JsonProperty("dataNascita")
    private String birthDate;

    @JsonProperty("indirizzo")
    private String address;

    @JsonProperty("civico")
    private String addressNumber;

    /**
     * cap has no annotation, so the payload key is "cap" itself.
     */
    private String cap;

    @JsonProperty("citta")
    private String city;

    @JsonProperty("provincia")
    private String province;

    @JsonProperty("cellulare")
    private String mobilePhone;

    /**
     * mail is unannotated and read from the key "mail", separate from userMail; the two are stored
     * and normalized independently and nothing here keeps them in step.
     */
    private String mail;

    @JsonProperty("comuneNascita")
    private String birthDistrict;

    @JsonProperty("provinciaNascita")
    private String birthProvince;

    @JsonProperty("tipoDocumento")
    private String docType;

    @JsonProperty("enteRilascio")
    private String issuingEntity;

    @JsonProperty("comuneRilascio")
    private String issuingDistrict;

    @JsonProperty("provinciaRilascio")
    private String issuingProvince;

    @JsonProperty("numeroDocumento")
    private String docNumber;

    @JsonProperty("scadenzaDocumento")
    private String docExpiration;

    /* Guardian personal details */
    @JsonProperty("tutorCognome")
    private String tutorSurname;

    @JsonProperty("tutorNome")
    private String tutorName;

    @JsonProperty("tutorSesso")
    private String tutorGender;

    @JsonProperty("tutorCodiceFiscale")
    private String tutorFiscalCode;

    @JsonProperty("tutorDataNascita")
    private String tutorBirthDate;

    @JsonProperty("tutorComuneNascita")
    private String tutorBirthDistrict;

    @JsonProperty("tutorProvinciaNascita")
    private String tutorBirthProvince;

    @JsonProperty("tutorTipoDocumento")
    private String tutorDocType;

    @JsonProperty("tutorEnteRilascio")
    private String tutorIssuingEntity;

    @JsonProperty("tutorComuneRilascio")
    private String tutorIssuingDistrict;

    @JsonProperty("tutorProvinciaRilascio")
    private String tutorIssuingProvince;

    @JsonProperty("tutorNumeroDocumento")
    private String tutorDocNumber;

    @JsonProperty("tutorScadenzaDocumento")
    private String tutorDocExpiration;



    /* Guardian contact details */
    @JsonProperty("tutorCellulare")
    private String tutorPhoneNumber;

    /* Others */
    @JsonProperty("professione")
    private String occupation;

    /**
     * The child fields are Strings, so whatever the payload sends is kept as text with no numeric
     * parsing.
     */
    @JsonProperty("figli0_5")
    private String child0_5;

    @JsonProperty("figli6_10")
    private String child6_10;

    @JsonProperty("figli11_15")
    private String child11_15;

    @JsonProperty("figli16")
    private String child16;

    /** User modify flag */
    @JsonProperty("flgModifica")
    private String flgEdit;

    /** Truck fields */
    private String truckBrand;
    /**
     * Like truckBrand, this and the truck fields below have no annotation and map to JSON keys
     * equal to their names, such as "truckModel".
     */
    private String truckModel;
    private String truckYear;
    private String truckProperty;
    private String truckMulticard;
    private String truckRoad;
    private String truckCardCar;

    /* Privacy */
    private boolean privacyEni;
    /**
     * Primitive booleans start as false, so a payload without "privacyEni" or "privacyCartaSi"
     * reads as false, never null, and normalize() leaves both untouched.
     */
    private boolean privacyCartaSi;

    /**
     * Getters return the stored value as is; a field still holds a single space until normalize()
     * has run.
     */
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

    /**
     * The edit flag is a String read from "flgModifica"; no allowed values are defined or checked
     * here.
     */
    public String getFlgEdit() {
        return flgEdit;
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

    public String getOccupation() {
        return occupation;
    }

    public String getProvince() {
        return province;
    }
    
    /**
     * Returns the empty string only when key is exactly one space character; null, the empty
     * string and every other value come back unchanged. Examples: " " gives "", two spaces stay
     * two spaces, " a" stays " a", null stays null, so no trimming is done. Because it takes an
     * argument it is not a bean getter, and Jackson does not treat it as a property.
     */
    public String getStringNormalized(String key) {
        String result = key;

        // The null test comes first so a missing value never reaches length() or equals(); a tab
        // or other whitespace character is not matched.
        if (key != null && key.length() == 1 && key.equals(" ")) {
            result = "";
        }

        return result;
    }

    public String getSurname() {
        return surname;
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

    public String getTutorBirthDate() {
        return tutorBirthDate;
    }

    public String getTutorBirthDistrict() {
        return tutorBirthDistrict;
    }

    public String getTutorBirthProvince() {
        return tutorBirthProvince;
    }

    public String getTutorDocExpiration() {
        return tutorDocExpiration;
    }

    public String getTutorDocNumber() {
        return tutorDocNumber;
    }

    public String getTutorDocType() {
        return tutorDocType;
    }

    public String getTutorFiscalCode() {
        return tutorFiscalCode;
    }

    public String getTutorGender() {
        return tutorGender;
    }

    public String getTutorIssuingDistrict() {
        return tutorIssuingDistrict;
    }

    public String getTutorIssuingEntity() {
        return tutorIssuingEntity;
    }

    public String getTutorIssuingProvince() {
        return tutorIssuingProvince;
    }

    public String getTutorName() {
        return tutorName;
    }

    public String getTutorPhoneNumber() {
        return tutorPhoneNumber;
    }

    public String getTutorSurname() {
        return tutorSurname;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMail() {
        return userMail;
    }

    /**
     * Boolean getters use the is prefix, which Jackson accepts for boolean properties.
     */
    public boolean isPrivacyCartaSi() {
        return privacyCartaSi;
    }

    public boolean isPrivacyEni() {
        return privacyEni;
    }

    /**
     * Passes the listed String fields through getStringNormalized and writes each result back onto
     * this object, so the instance itself changes and no copy is made; it returns this so a caller
     * can write data.normalize() inside an expression. Each assignment reads and writes only its
     * own field, so their order does not matter. Running it twice gives the same result as once,
     * since "" and other values pass through unchanged. Example: surname " " and name "Anna"
     * become surname "" and name "Anna".
     */
    public UserData normalize() {
        // userId is cleaned along with the personal fields even though it has no Italian key.
        this.userId = getStringNormalized(this.userId);
        this.surname = getStringNormalized(this.surname);
        this.name = getStringNormalized(this.name);
        this.gender = getStringNormalized(this.gender);
        this.fiscalCode = getStringNormalized(this.fiscalCode);
        this.birthDate = getStringNormalized(this.birthDate);
        this.address = getStringNormalized(this.address);
        this.addressNumber = getStringNormalized(this.addressNumber);
        this.cap = getStringNormalized(this.cap);
        this.province = getStringNormalized(this.province);
        this.city = getStringNormalized(this.city);
        this.mobilePhone = getStringNormalized(this.mobilePhone);
        this.mail = getStringNormalized(this.mail);
        // userMail and mail are cleaned separately, one assignment each.
        this.userMail = getStringNormalized(this.userMail);

        /* Others */
        this.birthDistrict  = getStringNormalized(this.birthDistrict);
        // Birth place and the person's own identity-document fields follow.
        this.birthProvince = getStringNormalized(this.birthProvince);
        this.docType = getStringNormalized(this.docType);
        this.issuingEntity = getStringNormalized(this.issuingEntity);
        this.issuingDistrict = getStringNormalized(this.issuingDistrict);
        this.issuingProvince = getStringNormalized(this.issuingProvince);
        this.docNumber = getStringNormalized(this.docNumber);
        this.docExpiration = getStringNormalized(this.docExpiration);

        /* Guardian */
        this.tutorSurname = getStringNormalized(this.tutorSurname);
        // Guardian fields, matched one to one with the tutor-prefixed keys, get the same
        // single-space rule.
        this.tutorName = getStringNormalized(this.tutorName);
        this.tutorGender = getStringNormalized(this.tutorGender);
        this.tutorFiscalCode = getStringNormalized(this.tutorFiscalCode);
        this.tutorBirthDate = getStringNormalized(this.tutorBirthDate);
        this.tutorBirthDistrict = getStringNormalized(this.tutorBirthDistrict);
        this.tutorBirthProvince = getStringNormalized(this.tutorBirthProvince);
        this.tutorDocType = getStringNormalized(this.tutorDocType);
        this.tutorIssuingEntity = getStringNormalized(this.tutorIssuingEntity);
        this.tutorIssuingDistrict = getStringNormalized(this.tutorIssuingDistrict);
        this.tutorIssuingProvince = getStringNormalized(this.tutorIssuingProvince);
        this.tutorDocNumber = getStringNormalized(this.tutorDocNumber);
        this.tutorDocExpiration = getStringNormalized(this.tutorDocExpiration);
        this.tutorPhoneNumber = getStringNormalized(this.tutorPhoneNumber);

        /* Others */
        this.occupation = getStringNormalized(this.occupation);
        // These child fields go through the same rule; the result stays text.
        this.child0_5 = getStringNormalized(this.child0_5);
        this.child6_10 = getStringNormalized(this.child6_10);
        this.child11_15 = getStringNormalized(this.child11_15);
        this.flgEdit = getStringNormalized(this.flgEdit);

        // Truck fields, read from keys equal to their names, are cleaned the same way.
        this.truckBrand = getStringNormalized(this.truckBrand);
        this.truckModel = getStringNormalized(this.truckModel);
        this.truckYear = getStringNormalized(this.truckYear);
        this.truckProperty = getStringNormalized(this.truckProperty);
        this.truckMulticard = getStringNormalized(this.truckMulticard);
        this.truckRoad = getStringNormalized(this.truckRoad);
        this.truckCardCar = getStringNormalized(this.truckCardCar);

        // Returning the same object rather than a new one means references held elsewhere also see
        // the cleaned values.
        return this;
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

    public void setFlgEdit(String flgEdit) {
        this.flgEdit = flgEdit;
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

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * Setters store the argument as given, a single space included, so normalize() has to run
     * after the last set for such values to be cleaned.
     */
    public void setPrivacyCartaSi(boolean privacyCartaSi) {
        this.privacyCartaSi = privacyCartaSi;
    }

    public void setPrivacyEni(boolean privacyEni) {
        this.privacyEni = privacyEni;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSurname(String surname) {
        this.surname = surname;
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

    public void setTutorBirthDate(String tutorBirthDate) {
        this.tutorBirthDate = tutorBirthDate;
    }

    public void setTutorBirthDistrict(String tutorBirthDistrict) {
        this.tutorBirthDistrict = tutorBirthDistrict;
    }

    public void setTutorBirthProvince(String tutorBirthProvince) {
        this.tutorBirthProvince = tutorBirthProvince;
    }

    public void setTutorDocExpiration(String tutorDocExpiration) {
        this.tutorDocExpiration = tutorDocExpiration;
    }

    public void setTutorDocNumber(String tutorDocNumber) {
        this.tutorDocNumber = tutorDocNumber;
    }

    public void setTutorDocType(String tutorDocType) {
        this.tutorDocType = tutorDocType;
    }

    public void setTutorFiscalCode(String tutorFiscalCode) {
        this.tutorFiscalCode = tutorFiscalCode;
    }

    public void setTutorGender(String tutorGender) {
        this.tutorGender = tutorGender;
    }

    public void setTutorIssuingDistrict(String tutorIssuingDistrict) {
        this.tutorIssuingDistrict = tutorIssuingDistrict;
    }

    public void setTutorIssuingEntity(String tutorIssuingEntity) {
        this.tutorIssuingEntity = tutorIssuingEntity;
    }

    public void setTutorIssuingProvince(String tutorIssuingProvince) {
        this.tutorIssuingProvince = tutorIssuingProvince;
    }

    public void setTutorName(String tutorName) {
        this.tutorName = tutorName;
    }

    public void setTutorPhoneNumber(String tutorPhoneNumber) {
        this.tutorPhoneNumber = tutorPhoneNumber;
    }

    public void setTutorSurname(String tutorSurname) {
        this.tutorSurname = tutorSurname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    /**
     * Builds one line by plain concatenation in the grouping normalize() uses; each instance field
     * appears, Strings wrapped in single quotes and the two booleans bare. A null String prints as
     * the text null, for example name='null', while a normalized blank prints as name=''. The
     * output contains the fiscal code, document numbers and contact data in clear text.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "userId='" + userId + '\'' +
                ", surname='" + surname + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", fiscalCode='" + fiscalCode + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", address='" + address + '\'' +
                ", addressNumber='" + addressNumber + '\'' +
                ", cap='" + cap + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", mail='" + mail + '\'' +
                ", userMail='" + userMail + '\'' +
                ", birthDistrict='" + birthDistrict + '\'' +
                ", birthProvince='" + birthProvince + '\'' +
                ", docType='" + docType + '\'' +
                ", issuingEntity='" + issuingEntity + '\'' +
                ", issuingDistrict='" + issuingDistrict + '\'' +
                ", issuingProvince='" + issuingProvince + '\'' +
                ", docNumber='" + docNumber + '\'' +
                ", docExpiration='" + docExpiration + '\'' +
                ", tutorSurname='" + tutorSurname + '\'' +
                ", tutorName='" + tutorName + '\'' +
                ", tutorGender='" + tutorGender + '\'' +
                ", tutorFiscalCode='" + tutorFiscalCode + '\'' +
                ", tutorBirthDate='" + tutorBirthDate + '\'' +
                ", tutorBirthDistrict='" + tutorBirthDistrict + '\'' +
                ", tutorBirthProvince='" + tutorBirthProvince + '\'' +
                ", tutorDocType='" + tutorDocType + '\'' +
                ", tutorIssuingEntity='" + tutorIssuingEntity + '\'' +
                ", tutorIssuingDistrict='" + tutorIssuingDistrict + '\'' +
                ", tutorIssuingProvince='" + tutorIssuingProvince + '\'' +
                ", tutorDocNumber='" + tutorDocNumber + '\'' +
                ", tutorDocExpiration='" + tutorDocExpiration + '\'' +
                ", tutorPhoneNumber='" + tutorPhoneNumber + '\'' +
                ", occupation='" + occupation + '\'' +
                ", child0_5='" + child0_5 + '\'' +
                ", child6_10='" + child6_10 + '\'' +
                ", child11_15='" + child11_15 + '\'' +
                ", child16='" + child16 + '\'' +
                ", flgEdit='" + flgEdit + '\'' +
                ", truckBrand='" + truckBrand + '\'' +
                ", truckModel='" + truckModel + '\'' +
                ", truckYear='" + truckYear + '\'' +
                ", truckProperty='" + truckProperty + '\'' +
                ", truckMulticard='" + truckMulticard + '\'' +
                ", truckRoad='" + truckRoad + '\'' +
                ", truckCardCar='" + truckCardCar + '\'' +
                ", privacyEni=" + privacyEni +
                ", privacyCartaSi=" + privacyCartaSi +
                '}';
    }
}
