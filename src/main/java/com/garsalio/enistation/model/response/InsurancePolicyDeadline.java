/*
 * Specializes VehicleDeadline for insurance-policy expiry. Both constructors fix the type to
 * INSURANCE_POLICY_DEADLINE_TYPE, and getDescription hands the insurance-specific label resources
 * to the inherited formatter.
 */
package com.garsalio.enistation.model.response;

import com.garsalio.enistation.R;
import com.garsalio.enistation.model.VehicleDeadline;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsurancePolicyDeadline extends VehicleDeadline {

	public static final String INSURANCE_POLICY_DEADLINE_TYPE = "insurance_policy_deadline_type";

	/**
	 * Converts a generic VehicleDeadline into this subtype. It copies every value passed to the
	 * superclass constructor but replaces the type with the insurance constant.
	 */
	public InsurancePolicyDeadline(VehicleDeadline vehicleDeadline) {
		super(INSURANCE_POLICY_DEADLINE_TYPE, vehicleDeadline.getDeadline(), vehicleDeadline.getDateAddedVehicle(), vehicleDeadline.getDaysToRemind(), vehicleDeadline.getPeriodicity(), vehicleDeadline.isActiveReminder());
		// The id is not a superclass constructor argument, so it is copied separately; without
		// this step the copy would not carry the original id.
		setId(vehicleDeadline.getId());
	}

	public InsurancePolicyDeadline(Date deadline, Date dateAddedVehicle, Integer daysToRemind, String periodicity, boolean activeReminder) {
		super(INSURANCE_POLICY_DEADLINE_TYPE, deadline, dateAddedVehicle, daysToRemind, periodicity, activeReminder);
	}

	/**
	 * Passes the tomorrow, generic and expired label ids, in that order, together with name. Which
	 * label is used is decided in the inherited overload.
	 */
	public String getDescription(String name) {
		return getDescription(
			R.string.lbl_insurance_policy_deadline_tomorrow, R.string.lbl_insurance_policy_deadline, R.string.lbl_insurance_policy_expired,
			name
		);
	}
}
