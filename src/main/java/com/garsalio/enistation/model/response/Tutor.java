/*
 * Holds a guardian's personal, birth, identity-document and phone details read from JSON with
 * Italian keys such as "tutorNome", each bound to an English-named String field through
 * @JsonProperty. Jackson fills an instance through the implicit no-argument constructor and the
 * setters, and reads it back through the getters. The class keeps no other state and does no
 * checking or conversion, so any value, null included, is stored as given. Its JSON keys are the
 * same tutor-prefixed keys that UserData declares for its own guardian fields.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Input keys that match no property are skipped instead of failing the read, so a payload carrying
 * extra data still maps onto these fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tutor implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old id unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The JSON key "tutorNome" lands in tutorName; renaming the Java field keeps the JSON key, but
     * editing the annotation text moves the mapping to a different key.
     */
    @JsonProperty("tutorNome")
    private String tutorName;
    
    @JsonProperty("tutorCognome")
    private String tutorSurname;
    
    @JsonProperty("tutorSesso")
    private String tutorGender;
    
    @JsonProperty("tutorCodiceFiscale")
    private String tutorFiscalCode;
    
    /**
     * Kept as the raw text of the payload; no date parsing or format check happens here, so any
     * string passes through.
     */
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
    
    /**
     * Like the birth date, the expiry stays a plain string and is never compared with the current
     * date in this class.
     */
    @JsonProperty("tutorScadenzaDocumento")
    private String tutorDocExpiration;
    
    /* Guardian contact details */
    @JsonProperty("tutorCellulare")
    private String tutorPhoneNumber;

    /**
     * Accessors only return or store the field; none trims, validates or replaces null, so callers
     * receive exactly what the JSON carried.
     */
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
    
}
