/*
 * Holds the data of a card request: fiscal code, birth data, identity document, residence, product
 * and promotion code, job, gender, children flags and campaign type. Every setter stores its
 * argument unchanged and every getter returns it, so no field is validated, trimmed or
 * cross-checked against another. For example, the age-range flags can be true while hasChildren is
 * false. Dates are Strings, so their format is whatever the caller supplies. Jackson ignores
 * unknown JSON properties on deserialization, and toString renders every field in declaration
 * order.
 */
package com.garsalio.enistation.model.request;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequireCardRequest implements Serializable
{
    /**
     * Java serialization compares this fixed version id when an instance is read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Two public String constants, each equal to its own name; this class never assigns them to
     * any field itself.
     */
    public static final String PV = "PV";
    public static final String PA = "PA";

    private String fiscalCode;
    /**
     * The birth date is free text, so nothing is parsed here and any value is stored and returned
     * as is.
     */
    private String birthDate;
    private String birthProvince;
    private String birthPlace;
    /**
     * The document fields are independent Strings; nothing ties type, number, issuer, release
     * date, province and place to each other.
     */
    private String documentType;
    private String documentReleaseDate;
    private String documentNumber;
    private String documentReleasedBy;
    private String documentReleaseProvince;
    private String documentReleasePlace;
    private String residenceAddress;
    /**
     * A String, so a house number containing letters or slashes can be stored unchanged.
     */
    private String residenceAddressNumber;
    /**
     * A String, which keeps leading zeros: "00100" stays "00100", where an integer would become
     * 100.
     */
    private String residenceZipCode;
    private String residenceProvince;
    private String residencePlace;
    /**
     * Both are free Strings with no check against any list of allowed values.
     */
    private String product;
    private String promotionCode;
    /**
     * Job and gender are plain Strings, not enums, so any text is accepted.
     */
    private String job;
    private String gender;
    /**
     * A primitive boolean, so it defaults to false, and an unset flag cannot be told apart from an
     * explicit false.
     */
    private boolean hasChildren;
    /**
     * The four age-range flags are separate booleans, so several can be true at once, and none of
     * them is derived from hasChildren.
     */
    private boolean ageChildrenUntil5;
    private boolean ageChildren6_10;
    private boolean ageChildren11_15;
    private boolean ageChildren16over;
    /**
     * Null until set, and it is printed as the text null by toString.
     */
    private String campaignType;

    public String getBirthDate() {
        return birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentReleaseDate() {
        return documentReleaseDate;
    }

    public String getDocumentReleasePlace() {
        return documentReleasePlace;
    }

    public String getDocumentReleaseProvince() {
        return documentReleaseProvince;
    }

    public String getDocumentReleasedBy() {
        return documentReleasedBy;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public String getGender() {
        return gender;
    }

    public String getJob() {
        return job;
    }

    public String getProduct() {
        return product;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public String getResidenceAddressNumber() {
        return residenceAddressNumber;
    }

    public String getResidencePlace() {
        return residencePlace;
    }

    public String getResidenceProvince() {
        return residenceProvince;
    }

    public String getResidenceZipCode() {
        return residenceZipCode;
    }

    /**
     * Uses the bean "is" prefix because the field is a boolean; Jackson derives the property name
     * ageChildren11_15 from it.
     */
    public boolean isAgeChildren11_15() {
        return ageChildren11_15;
    }

    public boolean isAgeChildren16over() {
        return ageChildren16over;
    }

    public boolean isAgeChildren6_10() {
        return ageChildren6_10;
    }

    public boolean isAgeChildrenUntil5() {
        return ageChildrenUntil5;
    }

    /**
     * Jackson reads this accessor as the property "hasChildren", which matches the field name.
     */
    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setAgeChildren11_15(boolean ageChildren11_15) {
        this.ageChildren11_15 = ageChildren11_15;
    }

    public void setAgeChildren16over(boolean ageChildren16over) {
        this.ageChildren16over = ageChildren16over;
    }

    public void setAgeChildren6_10(boolean ageChildren6_10) {
        this.ageChildren6_10 = ageChildren6_10;
    }

    public void setAgeChildrenUntil5(boolean ageChildrenUntil5) {
        this.ageChildrenUntil5 = ageChildrenUntil5;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setBirthProvince(String birthProvince) {
        this.birthProvince = birthProvince;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentReleaseDate(String documentReleaseDate) {
        this.documentReleaseDate = documentReleaseDate;
    }

    public void setDocumentReleasePlace(String documentReleasePlace) {
        this.documentReleasePlace = documentReleasePlace;
    }

    public void setDocumentReleaseProvince(String documentReleaseProvince) {
        this.documentReleaseProvince = documentReleaseProvince;
    }

    public void setDocumentReleasedBy(String documentReleasedBy) {
        this.documentReleasedBy = documentReleasedBy;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setFiscalCode(String fiscalCode) {
        this.fiscalCode = fiscalCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Setting this to false does not clear any of the age-range flags.
     */
    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setResidenceAddress(String residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    public void setResidenceAddressNumber(String residenceAddressNumber) {
        this.residenceAddressNumber = residenceAddressNumber;
    }

    public void setResidencePlace(String residencePlace) {
        this.residencePlace = residencePlace;
    }

    public void setResidenceProvince(String residenceProvince) {
        this.residenceProvince = residenceProvince;
    }

    public void setResidenceZipCode(String residenceZipCode) {
        this.residenceZipCode = residenceZipCode;
    }

    /**
     * String fields are wrapped in single quotes, and a null one prints as 'null', because
     * StringBuilder appends null as that text. Booleans are printed bare.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("RequireCardRequest{");
        // With fiscalCode "ABC" and nothing else set, the output starts
        // RequireCardRequest{fiscalCode='ABC', birthDate='null'.
        builder.append("fiscalCode='").append(fiscalCode).append('\'');
        builder.append(", birthDate='").append(birthDate).append('\'');
        builder.append(", birthProvince='").append(birthProvince).append('\'');
        builder.append(", birthPlace='").append(birthPlace).append('\'');
        builder.append(", documentType='").append(documentType).append('\'');
        builder.append(", documentReleaseDate='").append(documentReleaseDate).append('\'');
        builder.append(", documentNumber='").append(documentNumber).append('\'');
        builder.append(", documentReleasedBy='").append(documentReleasedBy).append('\'');
        builder.append(", documentReleaseProvince='").append(documentReleaseProvince).append('\'');
        builder.append(", documentReleasePlace='").append(documentReleasePlace).append('\'');
        builder.append(", residenceAddress='").append(residenceAddress).append('\'');
        builder.append(", residenceAddressNumber='").append(residenceAddressNumber).append('\'');
        builder.append(", residenceZipCode='").append(residenceZipCode).append('\'');
        builder.append(", residenceProvince='").append(residenceProvince).append('\'');
        builder.append(", residencePlace='").append(residencePlace).append('\'');
        builder.append(", product='").append(product).append('\'');
        builder.append(", promotionCode='").append(promotionCode).append('\'');
        builder.append(", job='").append(job).append('\'');
        builder.append(", gender='").append(gender).append('\'');
        // The boolean flags follow unquoted, for example ", hasChildren=false" when unset.
        builder.append(", hasChildren=").append(hasChildren);
        builder.append(", ageChildrenUntil5=").append(ageChildrenUntil5);
        builder.append(", ageChildren6_10=").append(ageChildren6_10);
        builder.append(", ageChildren11_15=").append(ageChildren11_15);
        builder.append(", ageChildren16over=").append(ageChildren16over);
        builder.append(", campaignType='").append(campaignType).append('\'');
        // The closing brace is the last character, after campaignType.
        builder.append('}');
        return builder.toString();
    }
}
