/*
 * Test helper for the vehicle screens: opens them from the drawer and fills the add-vehicle form
 * the way a user does (the deadlines through the date picker dialog).
 */
package com.garsalio.enistation.fragments;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;

import java.util.Calendar;

public final class VehicleScreens {

    private VehicleScreens() {
    }

    /** A date this many days from today. */
    public static Calendar inDays(int days) {
        // Calendar.add rolls months and years over, so −1 is yesterday and 0 is now, today's date.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return date;
    }

    /** Taps the vehicles row (5) of the drawer of a user not logged in. */
    public static void openFromDrawer(EniStation activity) {
        // Row 5 opens promotions for a logged-in user (PromotionJobsTest), so this reaches
        // vehicles only when logged out.
        Host.drawerRow(activity, 5);
    }

    /** Fills model, km per month and both deadlines on the shown add-vehicle form. */
    public static void fillForm(EniStation activity, String model, Calendar carTax, Calendar policy) {
        Host.type(activity, R.id.model_add_vehicle, model);
        // Km per month is always 800.
        Host.type(activity, R.id.field_km_month_add_vehicle, "800");
        // Each deadline is set through its own picker dialog, car tax first.
        pickDate(activity, R.id.field_car_tax_deadline_add_vehicle, carTax);
        pickDate(activity, R.id.field_insurance_policy_deadline_add_vehicle, policy);
    }

    /** From the empty vehicles screen: adds a vehicle with these deadlines and saves it. */
    public static void addVehicle(EniStation activity, String model, Calendar carTax, Calendar policy) {
        openFromDrawer(activity);
        // This button exists only on the empty vehicles screen; with vehicles stored, the test
        // uses vehics_mngr_no_empy_btn_add.
        Host.click(activity, R.id.vehics_mngr_empy_btn_add);
        fillForm(activity, model, carTax, policy);
        Host.click(activity, R.id.btn_add_vehicle);
    }

    /** Taps the deadline field and sets the date in the picker dialog it opens. */
    public static void pickDate(EniStation activity, int field, Calendar date) {
        Host.click(activity, field);
        // Calendar.MONTH counts from 0 for January and is passed unchanged to the picker.
        Host.pickDate(activity, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }
}
