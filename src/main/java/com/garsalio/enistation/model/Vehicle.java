package com.garsalio.enistation.model;

import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.CarTaxDeadline;
import com.garsalio.enistation.model.response.InsurancePolicyDeadline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Represent a vehicle that is added from user with the relative documentation expiration. Can be a
 * car, motorcycle, scooter etc. <br/>
 * with some useful methods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Vehicle implements Comparator<Vehicle> {

    // PROPERTIES

    /**
     * The counter {@code unique id} for the next {@code Vehicle} object created. It's increased
     * after when a new {@code Vehicle} object is created.
     */
    private static int ID_COUNTER = 0;

    /**
     * The unique id associated to the {@code Vehicle}
     */
    private int idVehicle;

    /**
     * The type of the {@code Vehicle} added
     */
    private String type;

    /**
     * The brand of the {@code Vehicle} added
     */
    private String brand;

    /**
     * The model of the {@code Vehicle} added
     */
    private String model;

    /**
     * The fuel type of the {@code Vehicle} added
     */
    private String fuelType;

    /**
     * The year matriculation of the {@code Vehicle} added
     */
    private int yearMatriculation;

    /**
     * The path of the image of the {@code Vehicle} added
     */
    private String pathImage;

    /**
     * The amount of kilometers that the user drive in a single month with the {@code Vehicle} added
     */
    private float kmPerMonth;

    /**
     * The date, in miliseconds, when the {@code Vehicle} is added by user
     */
    private long dateAdded;

    /**
     * The {@code CarTaxDeadline} associated to the {@code Vehicle}
     */
    private CarTaxDeadline carTaxDeadline;

    /**
     * The {@code InsurancePolicyDeadline} associated to the {@code Vehicle}
     */
    private InsurancePolicyDeadline insurancePolicyDeadline;

    // CONSTRUCTOR

    /**
     * The unique constructor of a {@code Vehicle} object. In particular, initialize the property
     * {@link #idVehicle}.
     *
     * @param pIdVehicle desired unique id associated to the {@code Vehicle} instance to create, or
     *                   {@code null} to take the next value of {@link #ID_COUNTER}.
     */
    public Vehicle(final Integer pIdVehicle) {
        super();
        // Only a null id draws from the static counter, and explicit ids never advance it. The
        // counter is per process, starts at 0 and is not synchronized, so its ids are unique only
        // among null-id vehicles created in the same run.
        if (pIdVehicle == null) {
            this.idVehicle = ID_COUNTER;
            ID_COUNTER++;
        } else {
            this.idVehicle = pIdVehicle;
        }
    }

    // METHODS

    /**
     * @see {@link Comparator#compare(Object, Object)}
     */
    @Override
    public int compare(final Vehicle pVehicle1, final Vehicle pVehicle2) {
        // Orders vehicles by id alone, ascending.
        return (Integer.valueOf(pVehicle1.idVehicle)).compareTo(Integer.valueOf(pVehicle2.idVehicle));
    }

    /**
     * @see {@link Object#equals(Object)}
     */
    @Override
    public boolean equals(final Object pObj) {
        // Equality is by id only. VehiclesSet relies on this to find or remove the stored copy of
        // a vehicle given another instance. The argument must be a non-null Vehicle, as it is cast
        // without a check.
        return ((Vehicle) pObj).idVehicle == this.idVehicle;
    }

    /**
     * Allows to get all deadlines associated to the {@code Vehicle}
     *
     * @return an {@code Array} which contains all deadlines associated to the {@code Vehicle},
     *         sorted based on the dates found in each of them.
     */
    public VehicleDeadline[] getAllSortedDeadlines() {
        // Rolls expired deadlines forward and saves the vehicle before the dates are read, so the
        // sort sees current deadlines.
        this.updateDeadlines();
        // Both deadlines must be set; each getter also runs updateDeadlines and saves again.
        VehicleDeadline[] deadlines = new VehicleDeadline[] { this.getCarTaxDeadline(),
                this.getInsurancePolicyDeadline() };
        Arrays.sort(deadlines, new Comparator<VehicleDeadline>() {
            @Override
            public int compare(final VehicleDeadline pLhsDeadline, final VehicleDeadline pRhsDeadline) {
                // Earliest deadline first.
                return pLhsDeadline.getDeadline().compareTo(pRhsDeadline.getDeadline());
            }
        });
        return deadlines;
    }

    // GETTERS

    /**
     * @return the brand of the {@code Vehicle} added
     */
    public String getBrand() {
        return this.brand;
    }

    /**
     * @return the {@code CarTaxDeadline} associated to the {@code Vehicle}
     */
    public CarTaxDeadline getCarTaxDeadline() {
        // Every deadline getter runs updateDeadlines, which moves expired dates forward and writes
        // the whole vehicle set on each read. Both deadline fields must be non-null by then.
        this.updateDeadlines();
        return this.carTaxDeadline;
    }

    /**
     * @return the added date, expressed as {@code Date} object, of the {@code Vehicle}
     */
    public Date getDateAdded() {
        return new Date(this.dateAdded);
    }

    /**
     * Allows to find all deadlines that are about to expire and have the reminder activated.
     *
     * @return an {@code Array} which contains all deadlines that are about to expire and have the
     *         reminder activated.
     */
    public VehicleDeadline[] getExpiringActiveReminderDeadlines() {
        // Each getter call below repeats the update and the save, so one call of this method saves
        // the vehicle several times.
        this.updateDeadlines();
        ArrayList<VehicleDeadline> deadlineArrayList = new ArrayList<>();
        if ((this.getCarTaxDeadline().isExpiring()) && (this.getCarTaxDeadline().isActiveReminder())) {
            deadlineArrayList.add(this.getCarTaxDeadline());
        }
        if ((this.getInsurancePolicyDeadline().isExpiring()) &&
            (this.getInsurancePolicyDeadline().isActiveReminder())) {
            deadlineArrayList.add(this.getInsurancePolicyDeadline());
        }
        return deadlineArrayList.toArray(new VehicleDeadline[deadlineArrayList.size()]);
    }

    /**
     * Allows to find all the deadlines which are about to expire.
     *
     * @return an {@code Array} which contains all the deadlines which are about to expire
     *         associated in a {@code VehicleDeadline} array.
     */
    public VehicleDeadline[] getExpiringDeadlines() {
        this.updateDeadlines();
        ArrayList<VehicleDeadline> vehicleDeadlineArrayList = new ArrayList<>();
        if (this.getCarTaxDeadline().isExpiring()) {
            vehicleDeadlineArrayList.add(this.getCarTaxDeadline());
        }
        if (this.getInsurancePolicyDeadline().isExpiring()) {
            vehicleDeadlineArrayList.add(this.getInsurancePolicyDeadline());
        }
        return vehicleDeadlineArrayList.toArray(new VehicleDeadline[vehicleDeadlineArrayList.size()]);
    }

    /**
     * @return the fuel type of the {@code Vehicle} added
     */
    public String getFuelType() {
        return this.fuelType;
    }

    /**
     * @return the unique id associated to the {@code Vehicle}
     */
    public int getId() {
        return this.idVehicle;
    }

    /**
     * @return the {@code InsurancePolicyDeadline} associated to the {@code Vehicle}
     */
    public InsurancePolicyDeadline getInsurancePolicyDeadline() {
        this.updateDeadlines();
        return this.insurancePolicyDeadline;
    }

    /**
     * @return the amount of kilometers that the user drives in a single month with the {@code Vehicle}
     *         added
     */
    public float getKmPerMonth() {
        return this.kmPerMonth;
    }

    /**
     * @return the model of the {@code Vehicle} added
     */
    public String getModel() {
        return this.model;
    }

    /**
     * @return the path of the image of the {@code Vehicle} added
     */
    public String getPathImage() {
        return this.pathImage;
    }

    /**
     * Allows to find all deadlines whose reminder can be shown today and is activated.
     *
     * @return an {@code Array} which contains all deadlines whose reminder can be shown and is
     *         activated.
     */
    public VehicleDeadline[] getShowingActiveReminderDeadlines() {
        // canShowReminder is true only during the single day starting at the reminder date.
        // isExpiring covers the whole window up to the deadline.
        this.updateDeadlines();
        ArrayList<VehicleDeadline> deadlineArrayList = new ArrayList<>();
        if ((this.getCarTaxDeadline().canShowReminder()) &&
            (this.getCarTaxDeadline().isActiveReminder())) {
            deadlineArrayList.add(this.getCarTaxDeadline());
        }
        if ((this.getInsurancePolicyDeadline().canShowReminder()) &&
            (this.getInsurancePolicyDeadline().isActiveReminder())) {
            deadlineArrayList.add(this.getInsurancePolicyDeadline());
        }
        return deadlineArrayList.toArray(new VehicleDeadline[deadlineArrayList.size()]);
    }

    /**
     * @return the type of the {@code Vehicle} added
     */
    public String getType() {
        return this.type;
    }

    /**
     * @return the year matriculation of the {@code Vehicle} added
     */
    public int getYearMatriculation() {
        return this.yearMatriculation;
    }

    /**
     * Allows to store the {@code Vehicle} instance to the "unlogged" user's {@code VehiclesSet}.
     */
    public void saveVehicle() {
        // Vehicles are always stored under the fixed "unlogged" key.
        VehiclesSet vehiclesSet = SessionManager.loadVehicles(EniApplication.getAppContext());
        // Removing by id before adding replaces the stored copy with this instance and moves it to
        // the end of the list. Without the removal, every save would add another entry.
        vehiclesSet.removeVehicle("unlogged", this);
        vehiclesSet.addVehicle("unlogged", this);
        // The whole set is loaded and written back on each save.
        SessionManager.saveVehicles(EniApplication.getAppContext(), vehiclesSet);
    }

    // SETTERS

    /**
     * @param pBrand the desired brand of the {@code Vehicle} to set
     */
    public void setBrand(final String pBrand) {
        this.brand = pBrand;
    }

    /**
     * @param pCarTaxDeadline the desired {@code CarTaxDeadline} to set to the {@code Vehicle}
     */
    public void setCarTaxDeadline(final CarTaxDeadline pCarTaxDeadline) {
        this.carTaxDeadline = pCarTaxDeadline;
    }

    /**
     * @param pDateAdded the desired date to set to the {@code Vehicle} expressed as {@code Date}
     *                   object
     */
    public void setDateAdded(final Date pDateAdded) {
        // pDateAdded must be non-null. Only its millisecond value is kept.
        this.dateAdded = pDateAdded.getTime();
    }

    /**
     * @param pDeadline the desired {@code VehicleDeadline} to set to the {@code Vehicle}
     */
    public void setDeadline(final VehicleDeadline pDeadline) {
        // The type must match one of these two strings exactly; any other deadline is ignored
        // silently. A new CarTaxDeadline or InsurancePolicyDeadline is built from pDeadline rather
        // than storing it as given.
        if (pDeadline.getType().equals("car_tax_deadline_type")) {
            this.setCarTaxDeadline(new CarTaxDeadline(pDeadline));
        } else if (pDeadline.getType().equals("insurance_policy_deadline_type")) {
            this.setInsurancePolicyDeadline(new InsurancePolicyDeadline(pDeadline));
        }
    }

    /**
     * @param pFuelType the desired fuel type of the {@code Vehicle} to set
     */
    public void setFuelType(final String pFuelType) {
        this.fuelType = pFuelType;
    }

    /**
     * @param pNewIdVehicle the desired unique id to set to the {@code Vehicle}
     */
    public void setId(final int pNewIdVehicle) {
        // Changing the id changes which stored vehicle equals this one. saveVehicle then no longer
        // removes the entry stored under the old id.
        this.idVehicle = pNewIdVehicle;
    }

    /**
     * @param pInsurancePolicyDeadline the desired {@code InsurancePolicyDeadline} to set to the
     * {@code Vehicle}
     */
    public void setInsurancePolicyDeadline(final InsurancePolicyDeadline pInsurancePolicyDeadline) {
        this.insurancePolicyDeadline = pInsurancePolicyDeadline;
    }

    /**
     * @param pKmPerMonth the desired amount of kilometers to set to the {@code Vehicle}
     */
    public void setKmPerMonth(final float pKmPerMonth) {
        this.kmPerMonth = pKmPerMonth;
    }

    /**
     * @param pModel the desired model to set to the {@code Vehicle}
     */
    public void setModel(final String pModel) {
        this.model = pModel;
    }

    /**
     * @param pPathImage the desired path of the image to set to the {@code Vehicle}
     */
    public void setPathImage(final String pPathImage) {
        this.pathImage = pPathImage;
    }

    /**
     * @param pType the desired type of the vehicle to set
     */
    public void setType(final String pType) {
        this.type = pType;
    }

    /**
     * @param pYearMatriculation the desired year matriculation to set to the {@code Vehicle}
     */
    public void setYearMatriculation(final int pYearMatriculation) {
        this.yearMatriculation = pYearMatriculation;
    }

    /**
     * @see {@link Object#toString()}
     */
    @Override
    public String toString() {
        String toString = "Vehicle:\n" +
                          "Id: " + this.idVehicle + "\n" +
                          "Path image: " + this.pathImage + "\n" +
                          "Type: " + this.type + "\n" +
                          "Brand: " + this.brand + "\n" +
                          "Model: " + this.model + "\n" +
                          "Fuel Type: " + this.fuelType + "\n" +
                          "Year Matriculation: " + this.yearMatriculation + "\n" +
                          "Km per month: " + this.kmPerMonth + "\n" +
                          "Car Tax Deadline: " + this.carTaxDeadline + "\n" +
                          "Insurance Policy Deadline: " + this.insurancePolicyDeadline + "\n" +
                          "Date added: " + new Date(this.dateAdded) + "\n";
        return toString;
    }

    /**
     * It checks the date of the carTaxDeadline and insurancePolicyDeadline to verify if they are
     * expired. If it's true, update the date; then the {@code Vehicle} is saved.
     */
    public void updateDeadlines() {
        // Both deadlines must be non-null. The save runs even when no date moved.
        this.carTaxDeadline.updateDeadline();
        this.insurancePolicyDeadline.updateDeadline();
        this.saveVehicle();
    }
}
