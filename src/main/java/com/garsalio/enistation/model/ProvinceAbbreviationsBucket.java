package com.garsalio.enistation.model;

import android.content.Context;

import com.garsalio.enistation.model.response.DistrictInfo;
import com.garsalio.enistation.util.csv.CsvException;
import com.garsalio.enistation.util.csv.ProvinceAbbreviationLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Represents the map that has as "key" the ISTAT code of an italian province-district and as "value"
 * the relative abbreviation.
 *
 * @see com.garsalio.enistation.util.csv.ProvinceAbbreviationLoader
 * @see com.garsalio.enistation.model.ProvinceAbbreviation
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProvinceAbbreviationsBucket {

    // PROPERTIES

    /**
     * The map that has as "key" the ISTAT code of a province-district and as "value" the relative
     * abbreviation
     */
    private final Map<String, String> istatCode2AbbreviationMap;

    // CONSTRUCTOR

    /**
     * The unique constructor of a {@code ProvinceAbbreviationsBucket} that initializes the property
     * {@link #istatCode2AbbreviationMap} by loading the items (istat-codes and abbreviations) using
     * a {@code ProvinceAbbreviationLoader} object.
     *
     * @param pContext the {@code Context}
     */
    public ProvinceAbbreviationsBucket(final Context pContext) {
        super();
        // Filled once here and never changed afterwards.
        this.istatCode2AbbreviationMap = new HashMap<>();
        ProvinceAbbreviationLoader provinceAbbreviationLoader =
                new ProvinceAbbreviationLoader(pContext);
        try {
            // When the same ISTAT code appears twice, the last row loaded wins, because put
            // replaces the earlier value.
            for (ProvinceAbbreviation provinceAbbreviation : provinceAbbreviationLoader.loadAll()) {
                this.istatCode2AbbreviationMap.put(provinceAbbreviation.getIstatCode(),
                                                   provinceAbbreviation.getAbbreviation());
            }
        } catch (final CsvException pCsvEx) {
            // A load failure is rethrown unchecked, so construction fails instead of yielding an
            // empty map. Callers that must survive a missing or malformed file have to catch
            // RuntimeException.
            throw new RuntimeException(pCsvEx);
        }
    }

    // GETTERS

    /**
     * @param pIstatCode the ISTAT code of a province-district
     * @return the corresponding abbreviation of the province-district
     */
    public String getProvinceAbbreviation(final String pIstatCode) {
        // Returns null both for an unknown code and for a code stored with a null abbreviation.
        return this.istatCode2AbbreviationMap.get(pIstatCode);
    }

    /**
     * Allows to get the abbreviation of the province pProvince from the
     * {@link DistrictInfo} collection in input.
     *
     * @param pProvince the province as typed
     * @param pZipCodesBucket the {@code ZipCodeInfoBucket} containing the {@code DistrictInfo} list
     *                        from which you want to find the correct province district abbreviation
     *                        with the pProvince.
     * @return the abbreviation of the province of the {@link DistrictInfo} found in the
     *         {@link ZipCodeInfoBucket} provided as a param or {@code pProvince} in case if the
     *         abbreviation is not found
     */
    public String getProvinceAbbreviation(final String pProvince,
                                          final String pDistrict,
                                          final ZipCodeInfoBucket pZipCodesBucket) {
        String provinceAbbreviation = null;
        // Select from the zip-code bucket all the statistic code of the province passed in input
        Set<DistrictInfo> districtInfoSet = pZipCodesBucket.getAllZipCodeInfoOf(pProvince);
        // Copied into a list only so one element can be taken by index. When a province has
        // several districts, the one chosen follows the set's iteration order.
        ArrayList<DistrictInfo> districtInfoList = new ArrayList<>(districtInfoSet);

        if (districtInfoList.size() > 0) {
            // Get the first statistic code found
            String istatCode = districtInfoList.get(0).getIstatCode();
            // Get from abbreviation bucket the province abbreviation associated to the istat code of
            // the province district
            provinceAbbreviation = this.getProvinceAbbreviation(istatCode);
        }
        // Falls back to the province itself when no district is found or its ISTAT code has no
        // abbreviation. The result is null only if pProvince is null.
        return (provinceAbbreviation != null) ? provinceAbbreviation : pProvince;
    }
}
