/*
 * Lists the vehicles stored under the "unlogged" key, or an empty state, and can open with a
 * deadline reminder popup. onCreate decodes a deadline and a vehicle from JSON arguments. When
 * both are present it shows a two-button dialog whose choices either switch the reminder off or
 * postpone it, and either choice writes the changed deadline back to the stored VehiclesSet.
 * onCreateView builds one row per stored vehicle, showing its image, the date of its first sorted
 * deadline and a badge counting expiring deadlines. The add buttons and each row open other
 * screens through FragmentNavigator.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsalio.enistation.R;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.model.Vehicle;
import com.garsalio.enistation.model.VehicleDeadline;
import com.garsalio.enistation.model.VehiclesSet;
import com.garsalio.enistation.util.DateUtils;
import com.garsalio.enistation.util.FragmentNavigator;

import java.util.ArrayList;

public class VehiclesManagerFragment extends BaseFragment {

    public static final String TAG = VehiclesManagerFragment.class.getSimpleName();

    private View emptyRoot ;
    private View nonEmptyRoot ;
    private Button addButtonEmpty ;
    private Button addButtonNonEmpty ;

    private LayoutInflater inflater;

    private LinearLayout vehicleList;
    /**
     * Reloaded from storage on every onCreateView, so the rows reflect changes saved since the
     * view was last built.
     */
    private ArrayList<Vehicle> vehicles;

    /**
     * Held in a field so the popup's buttons can dismiss it.
     */
    BaseDialogFragment dialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // getArguments() must not be null. A missing key gives a null string, which Gson's
        // fromJson turns into null, so the popup is skipped.
        Bundle extras = getArguments();
        String deadlineString = extras.getString("key_deadline_popup_notif");
        final VehicleDeadline deadline = gson.fromJson(deadlineString, VehicleDeadline.class);
        String vehicleString = extras.getString("key_vehicle_popup_notif");
        final Vehicle vehicle = gson.fromJson(vehicleString, Vehicle.class);

        // Both objects must decode for the popup to appear. Otherwise only the analytics step
        // below runs.
        if (deadline != null && vehicle != null) {

            dialog = new BaseDialogFragment() {

                @Override
                public void setupViews(View rootView) {
                    CustomFontButton confirmButton = (CustomFontButton) rootView.findViewById(R.id.btn_ok_dialog_type_2);
                    CustomFontButton cancelButton = (CustomFontButton) rootView.findViewById(R.id.btn_cancel_dialog_type_2);

                    confirmButton.setTtfName("EniTabBol.otf");
                    cancelButton.setTtfName("EniTabBol.otf");

                    confirmButton.setText(R.string.ok);
                    cancelButton.setText(R.string.string_remember_after);

                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storage is reloaded at click time, so changes saved since onCreate
                            // are kept. If the vehicle is not found under "unlogged", nothing is
                            // saved, although the in-memory deadline has already been changed.
                            VehiclesSet storedVehicles = SessionManager.loadVehicles(VehiclesManagerFragment.this.getActivity());
                            deadline.setActiveReminder(false);
                            if (storedVehicles.getVehicle("unlogged", vehicle) != null) {
                                storedVehicles.getVehicle("unlogged", vehicle).setDeadline(deadline);
                                SessionManager.saveVehicles(VehiclesManagerFragment.this.getActivity(), storedVehicles);
                            }
                            dialog.dismiss();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VehiclesSet storedVehicles = SessionManager.loadVehicles(VehiclesManagerFragment.this.getActivity());
                            // The reminder is postponed first and then re-enabled, so the deadline
                            // is saved as active with its postponed reminder.
                            deadline.postPoneRemind();
                            deadline.setActiveReminder(true);
                            if (storedVehicles.getVehicle("unlogged", vehicle) != null) {
                                storedVehicles.getVehicle("unlogged", vehicle).setDeadline(deadline);
                                SessionManager.saveVehicles(VehiclesManagerFragment.this.getActivity(), storedVehicles);
                            }
                            dialog.dismiss();
                        }
                    });
                }
            };

            Bundle infoBundle = new Bundle();

            // Brand and model are joined with "/" for the popup, while list rows use " - ".
            String vehicleName = vehicle.getBrand() + "/" + vehicle.getModel();

            String days;

            // Exactly 1 takes the singular label, and 0, 2 or more take the plural. For example, 1
            // gives lbl_day and 5 gives lbl_days.
            if (deadline.getDaysToExpire() == 1) days = EniApplication.getAppContext().getString(R.string.lbl_day);
            else days = EniApplication.getAppContext().getString(R.string.lbl_days);

            // Only the two known type strings produce a message. Any other type gives an empty
            // message, and the dialog is still shown. The days value is cast to int for the format
            // argument.
            String message = deadline.getType().equals("car_tax_deadline_type")?
                    EniApplication.getAppContext().getString(R.string.cartax_msg_popup_vehicle_deadline,vehicleName,
                            (int)deadline.getDaysToExpire(),days):deadline.getType().equals("insurance_policy_deadline_type")?
                    EniApplication.getAppContext().getString(R.string.inspol_msg_popup_vehicle_deadline,vehicleName,
                            (int)deadline.getDaysToExpire(),days):"";

            infoBundle.putString("key_message_string", message);
            infoBundle.putString("key_fonts_message", "EniTabLig.otf");
            infoBundle.putInt("key_icon_id", R.drawable.ico_popup_alert);
            infoBundle.putInt("key_layout_id", R.layout.dialog_type_2);
            dialog.setArguments(infoBundle);
            dialog.show(getActivity().getSupportFragmentManager(), null);

        }

        // Tracked only on first creation, so recreating the fragment does not count the visit
        // again.
        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance().trackDeadlines();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.vehicles_manager_fragment, container, false);

        emptyRoot = rootView.findViewById(R.id.vehics_mngr_empty_set_root);
        nonEmptyRoot = rootView.findViewById(R.id.vehics_mngr_no_empty_set_root);
        addButtonEmpty = (Button) rootView.findViewById(R.id.vehics_mngr_empy_btn_add);
        addButtonNonEmpty = (Button) rootView.findViewById(R.id.vehics_mngr_no_empy_btn_add);
        vehicleList = (LinearLayout) rootView.findViewById(R.id.list_vehicles_vehicles_manager);

        // A single listener serves both add buttons, since only one of the two roots is visible at
        // a time.
        View.OnClickListener addListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AnalyticsTracker.getInstance().trackAddVehicle();

                BaseFragment fragment = new AddVehicleFragment();
                FragmentNavigator.showFragment(getActivity(), VehiclesManagerFragment.this,
                        fragment, true, R.string.title_add_vehicle_fragment);
            }
        };

        addButtonEmpty.setOnClickListener(addListener);
        addButtonNonEmpty.setOnClickListener(addListener);

        VehiclesSet storedVehicles = SessionManager.loadVehicles(getActivity());

        vehicles = storedVehicles.getVehicles("unlogged");

        // Exactly one of the two roots is visible after this branch.
        if (vehicles.size() > 0) {

            emptyRoot.setVisibility(View.GONE);

            nonEmptyRoot.setVisibility(View.VISIBLE);

            vehicleList.removeAllViews();

            for (final Vehicle vehicle : vehicles) {

                LinearLayout parent = vehicleList;
                View view = inflater.inflate(R.layout.item_list_vehicles,
                        null /*
                         * questa fa si che non sia necessario attaccare subito
                         * la vista a un parent
                         */);

                TextView title = (TextView) view
                        .findViewById(R.id.title_item_list_vehicles);
                TextView description = (TextView) view
                        .findViewById(R.id.description_item_vehicles);
                TextView badge = (TextView) view
                        .findViewById(R.id.badge_item_vehicles);

                ImageView image = (ImageView) view
                        .findViewById(R.id.icon_item_vehicles);

                String path = TextUtils.isEmpty(vehicle.getPathImage()) ? null
                        : "file://"
                        + vehicle.getPathImage();

                ImageLoader.getInstance().displayImage(path, image);

                // Index 0 requires every stored vehicle to have at least one deadline. The first
                // sorted deadline's date fills the row description.
                VehicleDeadline[] sortedDeadlines = vehicle.getAllSortedDeadlines();

                description.setText(getResources().getString(R.string.description_item_vehicle_vehicles_manager,
                        DateUtils.formatDateLong(sortedDeadlines[0].getDeadline())));

                View itemView = view.findViewById(R.id.container_item_list_vehicles);

                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Uses this iteration's vehicle, so each row opens its own details.
                        BaseFragment fragment = VehicleDetailsFragment.newInstance(vehicle);
                        FragmentNavigator.showFragment(getActivity(), VehiclesManagerFragment.this,
                                fragment, true, R.string.title_vehicles_reminder);
                    }
                });

                // The badge shows the count only when it is above zero. For example, 2 expiring
                // deadlines show "2", and none hides the badge.
                int expirings = vehicle.getExpiringDeadlines().length;

                // Update the expirings badge
                if (expirings > 0) {
                    badge.setVisibility(View.VISIBLE);
                    badge.setText(String.valueOf(expirings));
                } else badge.setVisibility(View.GONE);

                title.setText(vehicle.getBrand()+" - "+vehicle.getModel());

                // Rows are added in the order the stored vehicles are returned.
                parent.addView(view);
            }

        } else {
            emptyRoot.setVisibility(View.VISIBLE);
            nonEmptyRoot.setVisibility(View.GONE);
        }

        return rootView;
    }
}
