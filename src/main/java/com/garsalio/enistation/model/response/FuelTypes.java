/*
 * Holds four fuel type strings and hands them out in alphabetical order.
 */
package com.garsalio.enistation.model.response;

import java.util.Arrays;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FuelTypes {


    private static String[] fuelTypes = {"gpl", "gasolio", "benzina", "metano"};

    /**
     * Sorts the shared static array in place and returns that same array object to each caller.
     */
    public static String[] getFuelTypes(){
        //sort alphabetically
        Arrays.sort(fuelTypes);
        return fuelTypes;
    }

}
