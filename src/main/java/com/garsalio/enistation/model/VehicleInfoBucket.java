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
     * The map that has as "key" a vehicle type and as "value" the models of that type
     */
    private final Map<String, Set<String>> type2modelMap;

    /**
     * Kept but not used by the methods below.
     */
    private Context context;

    // CONSTRUCTOR

    /**
     * Loads all the {@code VehicleInfo} items and groups their models by type.
     */
    public VehicleInfoBucket(final Context pContext) {
        // All loading happens here, once.
        super();
        this.context = pContext;
        this.type2modelMap = new HashMap<>();
        VehicleInfoLoader vehicleInfoLoader = new VehicleInfoLoader(pContext);
        try {
            for (VehicleInfo vehicleInfo : vehicleInfoLoader.loadAll()) {
                String type = vehicleInfo.getType();
                if (!this.type2modelMap.containsKey(type)) {
                    // LinkedHashSet keeps models in load order and drops repeated model names
                    // within a type.
                    this.type2modelMap.put(type, new LinkedHashSet<String>());
                }
                Set<String> modelSet = this.type2modelMap.get(type);
                modelSet.add(vehicleInfo.getModel());
            }
        } catch (final CsvException pCsvEx) {
            // A load failure makes construction fail with an unchecked exception.
            throw new RuntimeException(pCsvEx);
        }
    }

    // GETTERS

    public Set<String> getAllModelsOf(final String pType) {
        Set<String> modelSet = this.type2modelMap.get(pType);
        // An unknown type yields a new empty set, so adding to it does not change the bucket. A
        // known type returns the live set.
        return (modelSet == null) ? new LinkedHashSet<String>() : modelSet;
    }

    public Set<String> getAllTypes() {
        // A live key view whose order follows the HashMap, not load order.
        return this.type2modelMap.keySet();
    }
}
