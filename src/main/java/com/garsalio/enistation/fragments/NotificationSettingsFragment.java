/*
 * Shows the push-notification settings, where one master toggle is linked to
 * NotificationRegistrar. Each change to that toggle is passed to sync along with the new value.
 * The toggle's initial state comes from the server for a user with user data, and from local
 * AppPreferences otherwise. The listener is attached before that state is applied, so setChecked
 * changes the toggle's value, the listener fires and sync runs as well.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.PushNotificationPreferencesCallback;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.NotificationRegistrar;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.GetPushNotificationPreferencesResponse;
import com.garsalio.enistation.preferences.AppPreferences;

public final class NotificationSettingsFragment extends BaseFragment {

    ToggleButton notifyToggle;

    private ToggleButton newPromoToggle;
    private ToggleButton promoInEniToggle;
    private ToggleButton promoExpiringToggle;

    /**
     * Takes no arguments, and the fragment reads none.
     */
    public static NotificationSettingsFragment newInstance() {
        NotificationSettingsFragment ins = new NotificationSettingsFragment();
        return ins;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.notif_settings_fragment, container, false);
        this.notifyToggle = (ToggleButton) this.rootView.findViewById(R.id.toggle_enable_notif_sett_frg);
        this.newPromoToggle = (ToggleButton) this.rootView.findViewById(R.id.toggle_new_prom_notif_sett_frg);
        this.promoInEniToggle = (ToggleButton) this.rootView.findViewById(R.id.toggle_promo_in_eni_notif_sett_frg);
        this.promoExpiringToggle = (ToggleButton) this.rootView.findViewById(R.id.toggle_promo_expiring_notif_sett_frg);

        this.notifyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on user taps and also on the programmatic setChecked calls below, whenever
                // they change the state.
                NotificationRegistrar.getInstance(getActivity(), (ActivityProgressListener) getActivity()).sync(isChecked, true);
            }
        });

        // Progress is shown only on the server path. Each of its four callbacks hides it again.
        if (SessionManager.getInstance().hasUserData()) {
            ((ActivityProgressListener) getActivity()).showProgress(false);
            String userToken = null;
            // If there is no login set, the token stays null and the request is still sent.
            if (SessionManager.getInstance().getLoginSet() != null) {
                userToken = SessionManager.getInstance().getLoginSet().getToken();
            }
            ApiClient.getInstance(EniApplication.getAppContext()).getPushNotificationPreferences(
                    new PushNotificationPreferencesCallback(new Handler(), (ActivityProgressListener) getActivity(), getFragmentManager()) {
                        // Each failure callback runs the base handling first, then forces the
                        // toggle off, then hides progress.
                        public void showStatusError(int status) {
                            super.showStatusError(status);
                            NotificationSettingsFragment.this.notifyToggle.setChecked(false);
                            ((ActivityProgressListener) NotificationSettingsFragment.this.getActivity()).hideProgress();
                        }

                        public void onPushNotificationPreferences(GetPushNotificationPreferencesResponse response) {
                            // Only a flgSubscribe value of exactly 1 switches the toggle on. Any
                            // other value switches it off.
                            NotificationSettingsFragment.this.notifyToggle.setChecked(response.getResult().getSet().getFlgSubscribe() == 1);
                            ((ActivityProgressListener) NotificationSettingsFragment.this.getActivity()).hideProgress();
                        }

                        public void showErrorMessage(String msg) {
                            super.showErrorMessage(msg);
                            NotificationSettingsFragment.this.notifyToggle.setChecked(false);
                            ((ActivityProgressListener) NotificationSettingsFragment.this.getActivity()).hideProgress();
                        }

                        public void showException(Throwable t) {
                            super.showException(t);
                            NotificationSettingsFragment.this.notifyToggle.setChecked(false);
                            ((ActivityProgressListener) NotificationSettingsFragment.this.getActivity()).hideProgress();
                        }
                    }, userToken);
        } else {
            // Without user data, the locally stored flag decides the initial state.
            this.notifyToggle.setChecked(AppPreferences.getInstance().isPushNotificationsEnabled());
        }

        return this.rootView;
    }

}
