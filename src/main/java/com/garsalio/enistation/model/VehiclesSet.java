package com.garsalio.enistation.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * {@code VehiclesSet} represents the sets of vehicles grouped by user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VehiclesSet {

    // PROPERTIES

    /**
     * The map that has as "key" the username and as "value" the list of the user's vehicles
     */
    private HashMap<String, ArrayList<Vehicle>> vehicles;

    // CONSTRUCTORS

    /**
     * Creates an empty {@code VehiclesSet}.
     */
    public VehiclesSet() {
        super();
        this.vehicles = new HashMap<String, ArrayList<Vehicle>>();
    }

    /**
     * Creates a {@code VehiclesSet} backed by the given map.
     */
    public VehiclesSet(final HashMap<String, ArrayList<Vehicle>> pVehicleSet) {
        super();
        // Keeps the given map itself, so outside changes show here. A null map makes every method
        // throw.
        this.vehicles = pVehicleSet;
    }

    // METHODS

    public void addVehicle(final String pUsername, final Vehicle pVehicle) {
        if (this.vehicles.get(pUsername) == null) {
            this.vehicles.put(pUsername, new ArrayList<Vehicle>());
        }
        // Does not check for an equal vehicle already present. Callers replace one by removing it
        // first, as Vehicle.saveVehicle does.
        this.vehicles.get(pUsername).add(pVehicle);
    }

    public int countVehicles(final String pUsername) {
        return this.getVehicles(pUsername).size();
    }

    public Vehicle getVehicle(final String pUsername, final Vehicle pVehicle) {
        Vehicle returnedVehicle = null;
        // Looking up an unknown user adds an empty list for them as a side effect.
        if (this.vehicles.get(pUsername) == null) {
            this.vehicles.put(pUsername, new ArrayList<Vehicle>());
        }
        // Uses Vehicle.equals, so any instance with the same id finds the stored one.
        int pos = this.vehicles.get(pUsername).indexOf(pVehicle);
        if (pos != -1) {
            returnedVehicle = this.vehicles.get(pUsername).get(pos);
        }
        return returnedVehicle;
    }

    public ArrayList<Vehicle> getVehicles(final String pUsername) {
        if (this.vehicles.get(pUsername) == null) {
            this.vehicles.put(pUsername, new ArrayList<Vehicle>());
        }
        // Returns the live list; changing it changes this set.
        return this.vehicles.get(pUsername);
    }

    public void removeVehicle(final String pUsername, final Vehicle pVehicle) {
        if (this.vehicles.get(pUsername) != null) {
            // Removes only the first vehicle with the same id.
            this.vehicles.get(pUsername).remove(pVehicle);
        }
    }

}
