package com.garsalio.enistation.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Represent the province abbreviation information of an italian province-district.<br/>
 * This obj. is intended to be used as helper class from {@code ProvinceAbbreviationLoader} and
 * {@code ProvinceAbbreviationsBucket}.
 *
 * @see com.garsalio.enistation.util.csv.ProvinceAbbreviationLoader
 * @see com.garsalio.enistation.model.ProvinceAbbreviationsBucket
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProvinceAbbreviation {

    // PROPERTIES

    /**
     * The abbreviation of the province's district associated to this {@code ProvinceAbbreviation}
     */
    private String mAbbreviation;

    /**
     * The province's district name associated to this {@code ProvinceAbbreviation}
     */
    private String mDistrict;

    /**
     * The ISTAT code of the province's district associated to this {@code ProvinceAbbreviation}
     */
    private String mIstatCode;

    // GETTERS

    /**
     * @return the abbreviation of the province's district associated to this
     *         {@code ProvinceAbbreviation}
     */
    public String getAbbreviation() {
        // May be null; the bucket then stores a null abbreviation, which its lookups treat like an
        // unknown code.
        return this.mAbbreviation;
    }

    /**
     * @return the province's district name associated to this {@code ProvinceAbbreviation}
     */
    public String getDistrict() {
        return this.mDistrict;
    }

    /**
     * @return the ISTAT code of the province's district associated to this
     *         {@code ProvinceAbbreviation}
     */
    public String getIstatCode() {
        return this.mIstatCode;
    }

    // SETTERS

    /**
     * @param pAbbreviation the desired abbreviation to set to this {@code ProvinceAbbreviation} that
     *                      corresponds to the province's district associated
     */
    public void setAbbreviation(String pAbbreviation) {
        this.mAbbreviation = pAbbreviation;
    }

    /**
     * @param pDistrict the desired name of the district to set to this {@code ProvinceAbbreviation}
     */
    public void setDistrict(String pDistrict) {
        this.mDistrict = pDistrict;
    }

    /**
     * @param pIstatCode the desired ISTAT code of the district to set to this
     *                   {@code ProvinceAbbreviation}
     */
    public void setIstatCode(String pIstatCode) {
        // Used as the key of ProvinceAbbreviationsBucket, which looks codes up by exact string
        // equality. Nothing is trimmed or normalised here, so the text must match the codes that
        // DistrictInfo returns.
        this.mIstatCode = pIstatCode;
    }
}
