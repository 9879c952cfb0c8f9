package com.garsalio.enistation.model;

import android.content.Context;

import com.garsalio.enistation.util.csv.CsvException;
import com.garsalio.enistation.util.csv.VehicleInfoLoader;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleInfoBucket {

    // PROPERTIES

    /**
     * The map that has as "key" a vehicle type and as "value" the brands of that type
     */
    private final Map<String, Set<String>> type2brandMap;

    /**
     * Kept but not used by the methods below.
     */
    private Context context;

    // CONSTRUCTOR

    /**
     * Loads all the {@code VehicleInfo} items and groups their brands by type.
     */
    public VehicleInfoBucket(final Context pContext) {
        // All loading happens here, once.
        super();
        this.context = pContext;
        this.type2brandMap = new HashMap<>();
        VehicleInfoLoader vehicleInfoLoader = new VehicleInfoLoader(pContext);
        try {
            for (VehicleInfo vehicleInfo : vehicleInfoLoader.loadAll()) {
                String type = vehicleInfo.getType();
                if (!this.type2brandMap.containsKey(type)) {
                    // LinkedHashSet keeps brands in load order and drops repeated brand names
                    // within a type.
                    this.type2brandMap.put(type, new LinkedHashSet<String>());
                }
                Set<String> brandSet = this.type2brandMap.get(type);
                brandSet.add(vehicleInfo.getBrand());
            }
        } catch (final CsvException pCsvEx) {
            // A load failure makes construction fail with an unchecked exception.
            throw new RuntimeException(pCsvEx);
        }
    }

    // GETTERS

    public Set<String> getAllBrandsOf(final String pType) {
        Set<String> brandSet = this.type2brandMap.get(pType);
        // An unknown type yields a new empty set, so adding to it does not change the bucket. A
        // known type returns the live set.
        return (brandSet == null) ? new LinkedHashSet<String>() : brandSet;
    }

    public Set<String> getAllTypes() {
        // A live key view whose order follows the HashMap, not load order.
        return this.type2brandMap.keySet();
    }
}
