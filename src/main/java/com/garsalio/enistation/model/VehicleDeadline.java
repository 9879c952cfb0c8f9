package com.garsalio.enistation.model;

import com.garsalio.enistation.R;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.util.DateUtils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Represent an general deadline and it contains the general information about that. It's divided
 * from a part in common, well defined in this class and the other part, more specific, for another
 * class that extends this. <br/>
 * If you have to add a new {@code VehicleDeadline}, you can always create another deadline class
 * which extends {@link VehicleDeadline} class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleDeadline implements Comparator<VehicleDeadline> {

    // PROPERTIES

    /**
     * The default number of days to remind an associated expiring to the {@code VehicleDeadline}.
     * It corresponds to the property {@link #daysToRemind}
     *
     * @see {@link #setDaysToRemind()}
     * @see {@link #daysToRemind}
     */
    public static final int DEFAULT_DAYS_TO_REMIND = 15;

    /**
     * It is used as static value for identify the periodicity "six-monthly". In particular it's used
     * as value of the {@link #periodicity} property
     *
     * @see {@link #periodicity}
     */
    public static final String PERIODICITY_SIX_MONTHLY = "semestrale";

    /**
     * It is used as static value for identify the periodicity "annual". In particular it's used as
     * value of the {@link #periodicity} property
     *
     * @see {@link #periodicity}
     */
    public static final String PERIODICITY_ANNUAL = "annuale";

    /**
     * The counter {@code unique id} for the next {@code VehicleDeadline} object created. It's
     * increased after when a new {@code VehicleDeadline} object is created.
     */
    private static int ID_COUNTER = 0;

    /**
     * The unique id associated to the {@code VehicleDeadline}
     */
    private int id;

    /**
     * The date, in milliseconds, that identify the date of the expiring of the {@code VehicleDeadline}
     */
    private long deadline;

    /**
     * The number of days that identify from what date is to start the reminder before the
     * {@link #deadline}
     *
     * @see {@link #deadline}
     */
    private int daysToRemind;

    /**
     * The (sub)type associated to VehicleDeadline(s).
     */
    private String type;

    /**
     * The information if the reminder of a {@code VehicleDeadline} is activated or not
     */
    private boolean activeReminder;

    /**
     * The date, in milliseconds, that the associated {@code Vehicle} is added from the user to the
     * system
     *
     * @see {@code Vehicle}
     */
    private long dateAddedVehicle;

    /**
     * The periodicity that identify the periodicity of "renewing" the deadline of the
     * {@code VehicleDeadline} object
     */
    private String periodicity;

    // CONSTRUCTOR

    /**
     * The unique constructor of a {@code VehicleDeadline} object. A part from initializing the
     * properties of that, this method increments the static property {@link #ID_COUNTER} in
     * <b>post-increment</b> <b>after</b> the assignment of the current {@link #ID_COUNTER} value to
     * the {@link #id} property
     *
     * @param pType the type of VehicleDeadline
     * @param pDeadline the date, expressed as {@code Date} object, of the date the deadline expires
     * @param pDateAddedVehicle a {@code Vehicle}'s date expressed as a {@code Date} object
     * @param pDaysToRemind the number of days to set to the {@code VehicleDeadline} that establish
     *                      the start day of the deadline reminder
     * @param pPeriodicity the periodicity that identify the periodicity of "renewing" the deadline of
     *                     the {@code VehicleDeadline}
     * @param pActiveReminder the information if the reminder of a {@code VehicleDeadline} is
     *                        activated or not
     */
    public VehicleDeadline(final String pType,
                           final Date pDeadline,
                           final Date pDateAddedVehicle,
                           final Integer pDaysToRemind,
                           final String pPeriodicity,
                           final boolean pActiveReminder) {
        super();
        this.type = pType;
        // Ids come from a per-process counter that starts at 0 and is not synchronized. Values
        // given to setId are not checked against it.
        this.id = ID_COUNTER;
        ID_COUNTER++;
        // pDeadline and pDateAddedVehicle must be non-null.
        this.deadline = pDeadline.getTime();
        this.dateAddedVehicle = pDateAddedVehicle.getTime();
        // A null pDaysToRemind is derived from the gap between the vehicle's date added and the
        // deadline. Both fields must therefore be assigned first, as they are above.
        if (pDaysToRemind == null) {
            this.setDaysToRemind();
        } else {
            this.daysToRemind = pDaysToRemind;
        }
        this.periodicity = pPeriodicity;
        this.activeReminder = pActiveReminder;
    }

    // METHODS

    /**
     * It returns a String array containing the available periodicities as String item.
     *
     * @return an {@code Array} which contains the available periodicities of the deadlines expressed
     *         as String
     */
    public static String[] getPeriodicities() {
        // A new array on each call. These are the only periodicities that updateDeadline moves
        // forward.
        return new String[] {PERIODICITY_SIX_MONTHLY, PERIODICITY_ANNUAL};
    }

    /**
     * Allows to calculate and then set to the {@link #daysToRemind} property (of the
     * {@code VehicleDeadline}) the "days to remind" (expressed as an integer value) relatively to the
     * {@link #deadline}
     *
     * @see {@link #dateAddedVehicle}
     * @see {@link #setDeadline(Date)}
     * @see {@code Vehicle}
     */
    private void setDaysToRemind() {
        // The gap may be fractional; a negative gap means the deadline precedes the date the
        // vehicle was added.
        float daysBetweenDateAddVehicleAndDeadline = DateUtils.daysBetween(new Date(this.dateAddedVehicle),
                                                                           this.getDeadline());
        // Examples: a gap of 40 gives 15, 15 gives 7, 9 gives 4, 1 gives 1, 0.5 gives 0 and -2
        // gives -1.
        if (daysBetweenDateAddVehicleAndDeadline > DEFAULT_DAYS_TO_REMIND) {
            this.daysToRemind = DEFAULT_DAYS_TO_REMIND;
        } else if ((daysBetweenDateAddVehicleAndDeadline != 1) &&
                   (daysBetweenDateAddVehicleAndDeadline >= 0) &&
                   (daysBetweenDateAddVehicleAndDeadline <= DEFAULT_DAYS_TO_REMIND)) {
            // The cast truncates toward zero after halving, so 15 days become 7 while 16 days are
            // capped at 15.
            this.daysToRemind = (int) ((daysBetweenDateAddVehicleAndDeadline / 2));
        } else if (daysBetweenDateAddVehicleAndDeadline == 1) {
            // Special-cased because halving 1 would truncate to 0 and leave no day of warning.
            this.daysToRemind = 1;
        } else {
            // The deadline precedes the date the vehicle was added
            this.daysToRemind = -1;
        }
    }

    /**
     * @return {@code true} if must show reminder for expiring deadline to the user, {@code false}
     *         else.
     */
    public boolean canShowReminder() {
        // True only while 0 <= gap < 1, that is during the first 24 hours from the reminder date,
        // with now as the first argument as in getDaysToExpire.
        float daysToShowReminder = DateUtils.daysBetween(new Date(), this.getDateToRemind());
        return (daysToShowReminder < 1) && (daysToShowReminder >= 0);
    }

    /**
     * @see {@link Comparator#compare(Object, Object)}
     */
    @Override
    public int compare(final VehicleDeadline pDeadline1, final VehicleDeadline pDeadline2) {
        // Orders deadlines by id alone, ascending.
        return (Integer.valueOf(pDeadline1.id)).compareTo(Integer.valueOf(pDeadline2.id));
    }

    /**
     * @see {@link Object#equals(Object)}
     */
    @Override
    public boolean equals(final Object pObj) {
        // Equality by id only. The argument must be a non-null VehicleDeadline, as it is cast
        // without a check.
        return ((VehicleDeadline) pObj).id == this.id;
    }

    // GETTERS

    /**
     * @return the date added of the {@code Vehicle} associated to the {@code VehicleDeadline},
     *         expressed as {@code Date} object
     */
    public Date getDateAddedVehicle() {
        return new Date(this.dateAddedVehicle);
    }

    /**
     * It returns the date from which the reminder is to show, that is the deadline minus the
     * days to remind.
     *
     * @return the date to start the deadline reminder and expressed as {@code Date} object
     * @see {@link VehicleDeadline#daysToRemind}
     */
    public Date getDateToRemind() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.deadline);
        // A deadline on day D with 15 days to remind gives D minus 15 days at the same time of
        // day. A value of -1 gives the day after the deadline, and each postPoneRemind moves the
        // date one day later.
        cal.add(Calendar.DAY_OF_MONTH, this.getDaysToRemind() * -1);
        return cal.getTime();
    }

    /**
     * @return the number of days left from now to the deadline of the {@code VehicleDeadline}
     */
    public float getDaysToExpire() {
        // Fractional: 0.5 means twelve hours are left. isExpired treats zero or less as expired.
        return DateUtils.daysBetween(new Date(), this.getDeadline());
    }

    /**
     * @return the "days to remind" reference of the {@code VehicleDeadline}, that is the amount of
     *         days of which you have to remember.
     */
    public int getDaysToRemind() {
        return this.daysToRemind;
    }

    /**
     * @return the date of the date the deadline expires and expressed as {@code Date} object
     */
    public Date getDeadline() {
        return new Date(this.deadline);
    }

    /**
     * @see {@code CarTaxDeadline} or {@code InsurancePolicyDeadline} classes
     */
    public String getDescription(final int pTodayStringId,
                                 final int pDaysStringId,
                                 final int pExpiredStringId,
                                 final String pDeadlineType) {
        // The string for pDaysStringId must take an int and then two strings, in that order. The
        // other two take only the deadline type.
        String dateNotText;
        float daysRemaining = getDaysToExpire();
        // A value strictly between 0 and 1 counts as "today".
        if ((daysRemaining > 0) && (daysRemaining < 1)) {
            dateNotText = EniApplication.getAppContext().getString(pTodayStringId, pDeadlineType);
        } else if (daysRemaining > 0) {
            // The singular label is used only for exactly 1.0. A value of 1.5 shows 1 with the
            // plural label, and 3.7 shows 3 because of the int cast.
            String daysAbbr = (daysRemaining == 1) ?
                    EniApplication.getAppContext().getString(R.string.lbl_day) :
                    EniApplication.getAppContext().getString(R.string.lbl_days);
            dateNotText = EniApplication.getAppContext().getString(pDaysStringId,
                                                                   (int) daysRemaining,
                                                                   daysAbbr,
                                                                   pDeadlineType);
        } else {
            dateNotText = EniApplication.getAppContext().getString(pExpiredStringId, pDeadlineType);
        }
        return dateNotText;
    }

    /**
     * @return the unique id associated to the {@code VehicleDeadline}
     */
    public int getId() {
        return this.id;
    }

    /**
     * @return the periodicity associated to the expiring date of the {@code VehicleDeadline}
     */
    public String getPeriodicity() {
        return this.periodicity;
    }

    /**
     * @return the (sub)type associated fo VehicleDealine(s).
     */
    public String getType() {
        return this.type;
    }

    /**
     * @return {@code true} if the reminder of a {@code VehicleDeadline} is activated and
     *         {@code false} if it's not activated
     */
    public boolean isActiveReminder() {
        return this.activeReminder;
    }

    /**
     * @return true if the deadline date of the {@code VehicleDeadline} is expired. False, else.
     */
    public boolean isExpired() {
        // Expired once no positive time remains, including at the exact deadline instant.
        return this.getDaysToExpire() > 0 ? false : true;
    }

    /**
     * @return true if the deadline date of the {@code VehicleDeadline} is for expiring (from
     *         "daysToRemind" date to deadline date) and not yet expired. False, else.
     */
    public boolean isExpiring() {
        // Expiring means not expired and less than one day beyond the reminder start. With 15 days
        // to remind, 15.5 days left is expiring but 16 is not. A daysToRemind of -1 is never
        // expiring, since that would need a negative remainder.
        return ((this.getDaysToExpire() - this.getDaysToRemind() >= 1) || (this.isExpired())) ? false :
                true;
    }

    /**
     * Allows to "postpone by one day" (the property of) the deadline reminder
     */
    public void postPoneRemind() {
        // There is no lower bound. updateDeadline recomputes the value when it rolls the date.
        this.daysToRemind--;
    }

    /**
     * @param pActiveReminder the information if the reminder of a {@code VehicleDeadline} is
     *                        activated or not
     */
    public void setActiveReminder(final boolean pActiveReminder) {
        this.activeReminder = pActiveReminder;
    }

    /**
     * @param pDateAddedVehicle the date, expressed as {@code Date} object, relative to the date added
     *                          of the {@code Vehicle} associated to a {@code VehicleDeadline} object
     */
    public void setDateAddedVehicle(final Date pDateAddedVehicle) {
        this.dateAddedVehicle = pDateAddedVehicle.getTime();
    }

    /**
     * @param pDaysToRemind the desired value to set to the {@link #daysToRemind} property
     */
    public void setDaysToRemind(final int pDaysToRemind) {
        // Bypasses the derivation in setDaysToRemind(); any value, including a negative one, is
        // stored as given.
        this.daysToRemind = pDaysToRemind;
    }

    /**
     * @param pDeadline the desired {@code deadline} to set to the {@code VehicleDeadline} which is
     *                  expressed as {@code Date} object
     */
    public void setDeadline(final Date pDeadline) {
        // Does not recompute daysToRemind.
        this.deadline = pDeadline.getTime();
    }

    /**
     * @param pNewIdVehicleDeadline the desired unique id to set to the {@code VehicleDeadline}
     */
    public void setId(final int pNewIdVehicleDeadline) {
        this.id = pNewIdVehicleDeadline;
    }

    /**
     * @param pPeriodicity the desired periodicity to set to the {@code VehicleDeadline}
     */
    public void setPeriodicity(final String pPeriodicity) {
        this.periodicity = pPeriodicity;
    }

    /**
     * @param pType the desired (sub)type to set to VehicleDeadline(s).
     */
    public void setType(final String pType) {
        this.type = pType;
    }

    /**
     * @see {@link Object#toString()}
     */
    @Override
    public String toString() {
        String toString = "Deadline:\n" +
                      "Id: " + this.id + "\n" +
                      "Date added vehicle: " + new Date(this.dateAddedVehicle) + "\n" +
                      "Deadline: " + new Date(this.deadline) + "\n" +
                      "Days to remind: " + this.daysToRemind + "\n" +
                      "Periodicity: " + this.periodicity + "\n" +
                      "Active reminder: " + this.activeReminder + "\n";
        return toString;
    }

    /**
     * Update the {@link #deadline}, {@link #daysToRemind} and {@link #activeReminder} property.
     * If the deadline is expired, move the date forward basing on the {@link #periodicity}
     * property, activate the reminder and then calculate the new {@link #daysToRemind} related to
     * the new {@link #deadline}.
     */
    public void updateDeadline() {
        // Moves the date at most one period per call, so a deadline more than one period in the
        // past is still expired afterwards. When expired, periodicity must be non-null.
        Date currentDeadline = new Date(this.deadline);
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDeadline);
        if (this.isExpired()) {
            if (this.periodicity.equals(VehicleDeadline.PERIODICITY_SIX_MONTHLY)) {
                // Calendar month arithmetic: a deadline on the 31st lands on the last day of a
                // shorter target month.
                cal.add(Calendar.MONTH, 6);
            } else if (this.periodicity.equals(VehicleDeadline.PERIODICITY_ANNUAL)) {
                cal.add(Calendar.MONTH, 12);
            }
            // An unknown periodicity leaves the date unchanged but still reactivates the reminder
            // and recomputes daysToRemind.
            this.deadline = cal.getTimeInMillis();
            this.setActiveReminder(true);
            // Recomputed from dateAddedVehicle to the new deadline, so the gap grows with each
            // roll and the window soon reaches the cap of 15.
            this.setDaysToRemind();
        }
    }
}
