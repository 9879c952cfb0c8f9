package com.garsalio.enistation.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Represent the {@code VehicleInfo} information, that is a vehicle type together with one of its
 * models.<br/>
 * This obj. is intended to be used as helper class from {@code VehicleInfoLoader} and
 * {@code VehicleInfoBucket}.
 *
 * @see com.garsalio.enistation.util.csv.VehicleInfoLoader
 * @see com.garsalio.enistation.model.VehicleInfoBucket
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleInfo {

    // PROPERTIES

    /**
     * The type of vehicle associated to this {@code VehicleInfo}
     */
    private String type;

    /**
     * The brand of the vehicle associated to this {@code VehicleInfo}
     */
    private String brand;

    // METHODS

    /**
     * @see {@link Object#equals(Object)}
     */
    @Override
    public boolean equals(final Object pObject) {
        // Equal when type and brand are both equal, with null equal only to null. Classes are
        // compared exactly, so a subclass instance never equals a base one.
        boolean equals = true;
        if (this == pObject) {
            equals = true;
        } else if (pObject == null) {
            equals = false;
        } else if (this.getClass() != pObject.getClass()) {
            equals = false;
        } else {
            VehicleInfo vehicleInfo = (VehicleInfo) pObject;
            if (type == null) {
                if (vehicleInfo.type != null) {
                    return false;
                }
            } else if (!type.equals(vehicleInfo.type)) {
                return false;
            }
            if (brand == null) {
                if (vehicleInfo.brand != null) {
                    equals = false;
                }
            } else if (!brand.equals(vehicleInfo.brand)) {
                equals = false;
            }
        }
        return equals;
    }

    /**
     * @return the brand of the vehicle associated to this {@code VehicleInfo}
     */
    public String getBrand() {
        return this.brand;
    }

    /**
     * @return the type of vehicle associated to this {@code VehicleInfo}
     */
    public String getType() {
        return this.type;
    }

    /**
     * @see {@link Object#hashCode()}
     */
    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike. Changing type or brand
        // after the object is placed in a hash-based collection makes it unfindable there.
        final int prime = 31;
        int result = 1;
        result = (prime *
                  result) +
                 ((type == null) ? 0 : type.hashCode());
        result = (prime * result) + ((brand == null) ? 0 : brand.hashCode());
        return result;
    }

    /**
     * @param pBrand the desired brand to set to this {@code VehicleInfo}
     */
    public void setBrand(final String pBrand) {
        this.brand = pBrand;
    }

    /**
     * @param pType the desired type to set to this {@code VehicleInfo}
     */
    public void setType(final String pType) {
        this.type = pType;
    }
}
