/*
 * Builds an in-memory index of the district records returned by DistrictInfoLoader, grouped by
 * province, and answers lookups from it. All loading happens once in the constructor, and the
 * query methods only read the map afterwards.
 */
package com.garsalio.enistation.model;

import android.content.Context;

import com.garsalio.enistation.util.csv.CsvException;
import com.garsalio.enistation.util.csv.DistrictInfoLoader;
import com.garsalio.enistation.model.response.DistrictInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ZipCodeInfoBucket
{
    private Context context;

    /**
     * Maps each province to its districts; each set keeps the order the loader returned them in
     * and drops items that DistrictInfo's equals treats as duplicates.
     */
    private final Map<String, Set<DistrictInfo>> province2ZipCodeInfoMap;

    @SuppressWarnings("SpellCheckingInspection")
    public ZipCodeInfoBucket(Context context)
    {
        this.context = context;
        this.province2ZipCodeInfoMap = new HashMap<>();
        DistrictInfoLoader zipCodeInfoLoader = new DistrictInfoLoader(context);
        try
        {
            // Scan comuni and its cap
            for (DistrictInfo item : zipCodeInfoLoader.loadAll())
            {
                String provincia = item.getProvince();
                // Creates the set the first time a province appears, so the add below always has a
                // target.
                if (!this.province2ZipCodeInfoMap.containsKey(provincia))
                {
                    this.province2ZipCodeInfoMap.put(provincia, new LinkedHashSet<DistrictInfo>());
                }
                this.province2ZipCodeInfoMap.get(provincia).add(item);
            }
        }
        catch (CsvException e)
        {
            // A CSV failure aborts construction as an unchecked exception, so no partly filled
            // bucket is ever returned.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the map's live key view in HashMap order, not a copy.
     */
    public Set<String> getAllProvinces()
    {
        return this.province2ZipCodeInfoMap.keySet();
    }

    public Set<DistrictInfo> getAllZipCodeInfoOf(String province)
    {
        Set<DistrictInfo> zipCodeInfoSet = this.province2ZipCodeInfoMap.get(province);
        // An unknown province gets a new empty set; a known one gets the stored set itself, so
        // changing the returned set changes the bucket.
        return (zipCodeInfoSet == null) ? new LinkedHashSet<DistrictInfo>() : zipCodeInfoSet;
    }

    /**
     * Both arguments are uppercased with the device's default locale, so "milano" is looked up as
     * "MILANO"; a null argument throws NullPointerException.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String getIstatCodeBy(String province, String district)
    {
        province = province.toUpperCase(Locale.getDefault());
        district = district.toUpperCase(Locale.getDefault());

        Set<DistrictInfo> zipCodeInfoSet = this.province2ZipCodeInfoMap.get(province);

        if (zipCodeInfoSet != null)
        {
            for (DistrictInfo item : zipCodeInfoSet)
            {
                // Exact, case-sensitive match after uppercasing; the first district in load order
                // wins.
                if (item.getDistrict().equals(district))
                {
                    return item.getIstatCode();
                }
            }
        }

        // Reached when the province is unknown or none of its districts match.
        return null;
    }
}
