/*
 * Shows one vehicle's name, image and expiring deadlines, and lets the user delete that vehicle
 * after a confirmation dialog. newInstance writes the vehicle as JSON into the arguments and
 * onCreate parses it back, so the vehicle can be rebuilt whenever the fragment is recreated.
 * onCreateView fills the title and the deadline count, adds one row per deadline through
 * showDeadlines, and wires the delete button. Confirming loads the stored VehiclesSet, removes the
 * vehicle, saves the set and pops the back stack.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsalio.enistation.R;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.model.Vehicle;
import com.garsalio.enistation.model.VehicleDeadline;
import com.garsalio.enistation.model.VehiclesSet;
import com.garsalio.enistation.model.response.CarTaxDeadline;
import com.garsalio.enistation.model.response.InsurancePolicyDeadline;
import com.garsalio.enistation.util.DateUtils;
import com.google.gson.Gson;

/**
 * FRAGMENT . DETTAGLIO BLIND_VEICOLO
 */

public final class VehicleDetailsFragment extends BaseFragment {

    /**
     * A new object parsed by Gson in onCreate, not the instance given to newInstance, so changes
     * to it do not reach the caller.
     */
    @SuppressWarnings("CanBeFinal")
    Vehicle vehicle;
    /**
     * Kept in a field so the buttons built inside the dialog can dismiss it.
     */
    @SuppressWarnings("CanBeFinal")
    BaseDialogFragment deleteDialog;
    /**
     * Stored in onCreateView before showDeadlines runs, because showDeadlines inflates its rows
     * with it.
     */
    private LayoutInflater inflater;

    private View container;
    private LinearLayout deadlinesList;
    private TextView deadlineLabel;
    private TextView titleView;
    private ImageView vehicleImage;
    private ImageView deleteButton;

    public static VehicleDetailsFragment newInstance(Vehicle vehicle) {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        // Serialised with the declared type Vehicle, and onCreate reads it back with the same
        // type.
        bundle.putString("key_vehicle", gson.toJson(vehicle, Vehicle.class));
        VehicleDetailsFragment fragment = new VehicleDetailsFragment();
        fragment.setArguments(bundle);
        fragment.setTitleRes(R.string.title_vehicles_reminder);
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // Needs the key_vehicle argument written by newInstance; Gson returns null for a null
        // string, which would leave vehicle null.
        vehicle = gson.fromJson(this.getArguments().getString("key_vehicle"), Vehicle.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.details_vehicle, container, false);

        this.container = rootView.findViewById(R.id.container_details_vehicle);
        this.deadlinesList = (LinearLayout) rootView.findViewById(R.id.list_deadlines_details_vehicle);
        this.deadlineLabel = (TextView) rootView.findViewById(R.id.lbl_deadline_details_vehicle);
        this.titleView = (TextView) rootView.findViewById(R.id.title_details_vehicle);
        this.vehicleImage = (ImageView) rootView.findViewById(R.id.image_details_vehicle);
        this.deleteButton = (ImageView) rootView.findViewById(R.id.btn_delete_details_vehicle);

        // Brand and model joined with " - ", the same label that showDeadlines passes to each
        // deadline's description.
        titleView.setText(vehicle.getBrand() + " - " + vehicle.getModel());
        showDeadlines();
        VehicleDeadline[] deadlines = vehicle.getExpiringDeadlines();
        if (deadlines.length > 0) {
            // Picks the singular or plural word from the count. Example: one deadline uses
            // lbl_deadline and shows "1 " plus lbl_vehicle_deadlines formatted with it, while
            // three use lbl_deadlines and show "3 ..."; with none the label is hidden.
            String titleString = deadlines.length == 1 ? this.getResources().getString(R.string.lbl_deadline) : this.getResources().getString(R.string.lbl_deadlines);
            String textString = this.getResources().getString(R.string.lbl_vehicle_deadlines, titleString);
            deadlineLabel.setVisibility(View.VISIBLE);
            deadlineLabel.setText(deadlines.length + " " + textString);
        } else {
            deadlineLabel.setVisibility(View.GONE);
        }
        // Made visible only after the title, the rows and the label have been filled.
        this.container.setVisibility(View.VISIBLE);

        String imagePath = TextUtils.isEmpty(vehicle.getPathImage()) ? null : "file://"
                + vehicle.getPathImage();
        ImageLoader.getInstance().displayImage(imagePath, vehicleImage);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                // A new dialog is built on each click and replaces the one held in the field.
                deleteDialog = new BaseDialogFragment() {
                    @Override
                    public final void setupViews(View view) {
                        CustomFontButton confirmButton;
                        CustomFontButton cancelButton;
                        confirmButton = (CustomFontButton) view.findViewById(R.id.btn_ok_dialog_type_2);
                        cancelButton = (CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_type_2);
                        confirmButton
                                .setTtfName("EniTabBol.otf");
                        cancelButton
                                .setTtfName("EniTabBol.otf");
                        confirmButton.setText(R.string.string_confirm);
                        cancelButton.setText(R.string.cancel);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View button) {
                                deleteDialog.dismiss();
                            }
                        });
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View button) {
                                // The removal always uses the fixed id "unlogged", not an id taken
                                // from the session.
                                String userId = "unlogged";
                                // Reloads the stored set at confirm time, removes the vehicle and
                                // writes the whole set back, in that order.
                                VehiclesSet vehiclesSet = SessionManager.loadVehicles(VehicleDetailsFragment.this.getActivity());
                                vehiclesSet.removeVehicle(userId, vehicle);
                                SessionManager.saveVehicles(VehicleDetailsFragment.this.getActivity(), vehiclesSet);
                                deleteDialog.dismiss();
                                // Leaves this screen once the vehicle has been removed from the
                                // stored set.
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        });
                    }
                };
                Bundle args = new Bundle();
                // The message goes as a resource id with the two-button layout that the confirm
                // and cancel buttons are looked up in.
                args.putInt("key_message_id",
                        R.string.msg_confirm_delete_vehicle);
                args.putString("key_fonts_message",
                        "EniTabLig.otf");
                args.putInt("key_icon_id",
                        R.drawable.ico_popup_alert);
                args.putInt("key_layout_id",
                        R.layout.dialog_type_2);
                deleteDialog.setArguments(args);
                deleteDialog.show(getActivity().getSupportFragmentManager(), null);
            }
        });
        return rootView;
    }

    private void showDeadlines() {
        VehicleDeadline[] deadlines = vehicle.getExpiringDeadlines();
        // Clearing first keeps rows from piling up if showDeadlines runs again on the same list.
        deadlinesList.removeAllViews();
        for (VehicleDeadline deadline : deadlines) {
            // Inflated with a null parent, so layout parameters on the row's root are dropped and
            // addView applies LinearLayout defaults.
            View view = inflater.inflate(R.layout.item_listview_vehicle_deadlines, null);
            TextView titleView = (TextView) view.findViewById(
                    R.id.title_vehicle_deadline);
            // Every row gets the long date as its title; only the car tax and insurance types get
            // a description, so other deadline types keep the layout's default text.
            titleView.setText(DateUtils.formatDateLong(deadline.getDeadline()));
            if (deadline instanceof CarTaxDeadline) {
                TextView descriptionView = (TextView) view.findViewById(
                        R.id.description_vehicle_deadline);
                descriptionView.setText(
                        ((CarTaxDeadline) deadline).getDescription(
                                vehicle.getBrand() + " - " + vehicle.getModel()));
            } else if (deadline instanceof InsurancePolicyDeadline) {
                TextView descriptionView = (TextView) view.findViewById(
                        R.id.description_vehicle_deadline);
                descriptionView.setText(
                        ((InsurancePolicyDeadline) deadline).getDescription(
                                vehicle.getBrand() + " - " + vehicle.getModel()));
            }
            deadlinesList.addView(view);
        }
    }


}
