package com.garsalio.enistation.model.response;

import com.garsalio.enistation.R;
import com.garsalio.enistation.model.VehicleDeadline;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Class that defines a car tax deadline
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarTaxDeadline extends VehicleDeadline {
	/**
	 * Type tag passed to VehicleDeadline by both constructors, so every instance of this class
	 * carries it.
	 */
	public static final String CAR_TAX_DEADLINE_TYPE = "car_tax_deadline_type";

	/**
	 * Rebuilds a generic deadline as a car tax one, copying every value except the type, which is
	 * forced to CAR_TAX_DEADLINE_TYPE.
	 */
	public CarTaxDeadline(final VehicleDeadline vehicleDeadline) {
		super(CAR_TAX_DEADLINE_TYPE, vehicleDeadline.getDeadline(),
				vehicleDeadline.getDateAddedVehicle(),
				vehicleDeadline.getDaysToRemind(),
				vehicleDeadline.getPeriodicity(),
				vehicleDeadline.isActiveReminder());
		// The super constructor takes no id, so it is copied here. Skipping this would leave the
		// copy without the source's id.
		setId(vehicleDeadline.getId());
	}

	/**
	 * Instantiate a car tax deadline from scratch
	 * 
	 * @param expirationDate
	 *            expiration date
	 * @param dateAddedVehicle
	 *            date vehicle added
	 * @param daysToRemind
	 *            days remaining to expiration to remind
	 * @param periodicity
	 *            reminder periodicity
	 * @param activeReminder
	 *            true to activate the reminder
	 */
	public CarTaxDeadline(final Date expirationDate,
			final Date dateAddedVehicle, final Integer daysToRemind,
			final String periodicity, final boolean activeReminder) {
		super(CAR_TAX_DEADLINE_TYPE, expirationDate, dateAddedVehicle,
				daysToRemind, periodicity, activeReminder);
	}

	/**
	 * Passes the tomorrow, generic and expired message resources in that order. Choosing among
	 * them is left to the base class.
	 */
	public String getDescription(final String vehicle) {
		return getDescription(R.string.lbl_car_tax_deadline_tomorrow,
				R.string.lbl_car_tax_deadline, R.string.lbl_car_tax_expired,
				vehicle);
	}
}
