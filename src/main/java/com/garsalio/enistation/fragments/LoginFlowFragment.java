/*
 * Abstract base for screens that sign a user in, either by e-mail and password or by Facebook id,
 * and then lead into the loyalty area. Both logins share one callback. It stores the login set and
 * credentials in SessionManager and calls onLoginCompleted. It then either sends an unconfirmed
 * user to the OTP screen or fetches user data, which reaches subclasses through
 * onUserDataReceived. checkUserCluster needs user data already in the session: it reads the user's
 * cluster codes and either shows the old-member dialog or opens the loyalty program. Opening the
 * program refreshes the menu, requests the points balance and may reset the back stack.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.activities.StateFragmentActivity;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.GetUserClusterCallback;
import com.garsalio.enistation.api.request.GetUserData2015Callback;
import com.garsalio.enistation.api.request.LoginContentCallback;
import com.garsalio.enistation.api.request.PointsBalanceCallback;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.NotificationRegistrar;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.fragments.loyalty.LoggedLoyaltyFragment;
import com.garsalio.enistation.fragments.loyalty.LoyaltyConfirmFragment;
import com.garsalio.enistation.model.response.GetUserClusterResponse;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.model.response.LoginContent;
import com.garsalio.enistation.model.response.PointsBalance;
import com.garsalio.enistation.util.FragmentNavigator;

public abstract class LoginFlowFragment extends FacebookFragment {

    /**
     * Kept in a field so the dialog's own button listener can dismiss it. Each showOldUserDialog
     * call replaces it.
     */
    BaseDialogFragment dialog;

    /**
     * Shared by login and loginWithFacebookId. With reportErrors false, status and exception errors
     * only get the progress call and no message. Error messages always end in onLoginFailed.
     */
    private LoginContentCallback createLoginCallback(final String loginEmail, final String loginPassword,
                                                             final boolean reportErrors) {
        // Each request gets a new anonymous callback that keeps that request's credentials and
        // reportErrors flag.
        return new LoginContentCallback(uiHandler, activity, getActivity().getSupportFragmentManager()) {
            @Override
            public void onLoginContentLoaded(LoginContent result) {
                new StringBuilder("Performed: ").append(result.getLoginSet().getToken());
                // The session must hold the login set and credentials before onLoginCompleted runs,
                // because later requests read the token and site from SessionManager.
                SessionManager.getInstance().setLoginSet(result.getLoginSet());
                SessionManager.getInstance().setLoginEmail(loginEmail);
                SessionManager.getInstance().setLoginPassword(loginPassword);
                onLoginCompleted();

                // Se l'utente non e' attivato richiadiamo la schermata di inserimento OTP
                if(result.getLoginSet().getNote() != null &&
                        result.getLoginSet().getNote().equals("UTENTE SENZA CONFERMA OTP")) {
                    // The note must match exactly, including case. A null note or any other text
                    // falls through to fetchUserData. On the OTP path no user data is fetched
                    // here, so onUserDataReceived does not run.
                    BaseFragment fragment = OtpFragment.newInstance(false, "OTP_FROM_LOGIN", -1);
                    FragmentNavigator.showFragment(getActivity(), LoginFlowFragment.this, fragment, true, R.string.string_login);
                }else
                    fetchUserData(result.getLoginSet().getToken());

                // Send the notification registration after the login
                NotificationRegistrar regNotification = NotificationRegistrar.getInstance(
                        getActivity(), (ActivityProgressListener) getActivity());
                // Runs after either branch above, so every successful login triggers the
                // registration sync.
                regNotification.sync(null, false);
            }

            @Override
            public void showErrorMessage(String errorCode) {
                // Counterpart of the showProgress(false) call made when the request started.
                // Every completion path makes it.
                activity.hideProgress();
                onLoginFailed();
            }

            @Override
            public void showStatusError(int statusCode) {
                // onLoginFailed is not called on either branch here. With reportErrors false, a
                // status failure only clears the progress indicator, and the subclass is not told
                // the login failed. The same holds in showException.
                if (reportErrors) {
                    super.showStatusError(statusCode);
                } else {
                    activity.hideProgress();
                }
            }

            @Override
            public void showException(Throwable error) {
                if (reportErrors) {
                    super.showException(error);
                } else {
                    activity.hideProgress();
                }
            }
        };
    }

    /**
     * Method called when user data has been fetched after a successful login.
     *
     * @param response the user data
     */
    protected abstract void onUserDataReceived(GetUserData2015Response response);

    /**
     * Method called when the login is completed.
     */
    protected abstract void onLoginCompleted();

    /**
     * Method called when the login is failed.
     */
    protected abstract void onLoginFailed();

    /**
     * Requests user data for the token. On success it hides progress and passes the response to
     * onUserDataReceived. Failures are left to GetUserData2015Callback's own handling. Nothing
     * here calls showProgress, so the indicator it hides is the one started by login or
     * loginWithFacebookId.
     */
    protected final void fetchUserData(String token) {
        GetUserData2015Callback callback = new GetUserData2015Callback(uiHandler, activity,
                getActivity().getSupportFragmentManager()) {
            @Override
            public void onUserData2015Loaded(GetUserData2015Response result) {
                activity.hideProgress();
                onUserDataReceived(result);
            }
        };

        ApiClient.getInstance(getActivity()).getUserData2015(callback, token);
    }

    /**
     * The e-mail and password reach the session only once the server answers with a login set.
     */
    public final void login(final String loginEmail, final String loginPassword, final boolean reportErrors) {
        activity.showProgress(false);

        LoginContentCallback callback = createLoginCallback(loginEmail, loginPassword, reportErrors);
        ApiClient.getInstance(getActivity()).login(callback, loginEmail, loginPassword);
    }

    /**
     * Does nothing at all when SessionManager holds no user data: no progress, no request and no
     * navigation.
     */
    protected final void checkUserCluster(final boolean switchToLoyaltyArea) {

        if (SessionManager.getInstance().getUserData() != null) {

            GetUserClusterCallback callback = new GetUserClusterCallback(new Handler(), activity, getFragmentManager()) {

                @Override
                public void onUserClusterLoaded(GetUserClusterResponse response) {

                    activity.hideProgress();

                    // Only the final clusters array is checked for null. The result, set and
                    // cluster array objects above it must be present.
                    GetUserClusterResponse.Cluster[] clusters = response.getResult().getSet().getClusterArray().getClusters();
                    int oldClubClusters = 0;
                    int yoClusters = 0;
                    if (clusters != null && clusters.length > 0) {

                        // Codes are upper-cased before comparing, so "you15" counts as YOU15. Null
                        // codes and any other code are ignored. For example, codes [YOU10, you10]
                        // give oldClubClusters 2 and yoClusters 0.
                        for (GetUserClusterResponse.Cluster cluster : clusters) {
                            if (cluster.getCodCluster()!=null && cluster.getCodCluster().toUpperCase().equals("YOU15")) {
                                yoClusters++;

                            }else if(cluster.getCodCluster()!=null && cluster.getCodCluster().toUpperCase().equals("YOU10")){

                                oldClubClusters++;
                            }
                        }
                    }

                    // The old-member dialog appears only when there is a YOU10 code and no YOU15
                    // code. For example, [YOU10, YOU15] gives 1 and 1, so the program opens
                    // directly. An empty or null array gives 0 and 0 and also opens it.
                    if(oldClubClusters > 0 && yoClusters==0) {

                        showOldUserDialog(switchToLoyaltyArea);
                    }else{
                        openLoyaltyProgram(switchToLoyaltyArea);
                    }
                    // Nota che in ogni caso e nemmeno yo15 ne yo10 si carica il programma YOU
                }
            };

            // Progress starts just before the request. Of the methods this anonymous callback
            // overrides, only onUserClusterLoaded hides it.
            activity.showProgress(false);

            // Also needs a login set in the session for the token and site, though only user data
            // is checked above.
            ApiClient.getInstance(EniApplication.getAppContext()).getUserCluster(callback, SessionManager.getInstance().getLoginSet().getToken(),
                    SessionManager.getInstance().getLoginSet().getSiteCorrect());
        }
    }

    /**
     * reportErrors is true here, so Facebook login failures go through the base callback's
     * reporting.
     */
    protected final void loginWithFacebookId(String facebookId) {
        activity.showProgress(false);

        // Null credentials mean a successful Facebook login overwrites the stored e-mail and
        // password with null.
        LoginContentCallback callback = createLoginCallback(null, null, true);
        ApiClient.getInstance(getActivity()).loginWithFacebook(callback, facebookId);
    }

    /**
     * Expects the current activity to be an EniStation and the session to hold user data, which
     * the checkUserCluster path ensures. The balance request is sent whatever the value of
     * switchToLoyaltyArea.
     */
    public final void openLoyaltyProgram(boolean switchToLoyaltyArea) {
        // user has been successfully authenticated, so we can update sliding menu
        ((EniStation) StateFragmentActivity.getCurrentActivity()).refreshSlidingMenu();
        String userName = SessionManager.getInstance().getUserData().getResult().getSet().getNome();
        String lastName = SessionManager.getInstance().getUserData().getResult().getSet().getCognome();
        ((EniStation) StateFragmentActivity.getCurrentActivity()).setUserName(userName, lastName);

        new StringBuilder("acttii: ").append(getActivity());

        // Every failure clears the displayed balance with null. A null successful result leaves
        // the previous balance in place.
        PointsBalanceCallback callback = new PointsBalanceCallback(uiHandler, activity,
                getActivity().getSupportFragmentManager()) {
            @Override
            public void showStatusError(int statusCode) {
                activity.hideProgress();
                ((EniStation) StateFragmentActivity.getCurrentActivity()).setPointsBalance(null);
            }

            @Override
            public void onPointsBalanceLoaded(PointsBalance result) {
                if (result != null) {
                    ((EniStation) StateFragmentActivity.getCurrentActivity()).setPointsBalance(result.getBalance());
                }
            }

            @Override
            public void showErrorMessage(String errorCode) {
                activity.hideProgress();
                ((EniStation) StateFragmentActivity.getCurrentActivity()).setPointsBalance(null);
            }

            @Override
            public void showException(Throwable error) {
                activity.hideProgress();
                new StringBuilder("Failed: ").append(error);
                ((EniStation) StateFragmentActivity.getCurrentActivity()).setPointsBalance(null);
            }
        };

        // The balance is written through StateFragmentActivity.getCurrentActivity(), so it reaches
        // whichever activity is current when the answer arrives, even after the navigation below.
        ApiClient.getInstance(getActivity()).getPointsBalance(callback);

        if (switchToLoyaltyArea) {

            BaseFragment fragment = new LoggedLoyaltyFragment();
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack
            // first. The loyalty screen then becomes its only entry, and Back does not return to
            // the login screens.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentNavigator.showFragment(getActivity(), LoginFlowFragment.this, fragment, true, R.string.loyalty_program);
        }
    }

    /**
     * The button reads the dialog field when clicked, so it dismisses the most recently created
     * dialog.
     */
    protected final void showOldUserDialog(final boolean switchToLoyaltyArea) {

        dialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View rootView) {

                CustomFontButton confirmButton = (CustomFontButton) rootView.findViewById(R.id.btn_dialog_type1);
                confirmButton.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                confirmButton.setTtfName("EniTabLig.otf");
                confirmButton.setText(R.string.login_lbl_button_old_user_dialog);

                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        BaseFragment fragment = new LoyaltyConfirmFragment();
                        Bundle extras = new Bundle();
                        // Passes the caller's switchToLoyaltyArea on to LoyaltyConfirmFragment.
                        // openLoyaltyProgram is not called on this path.
                        extras.putBoolean("KEY_SWITCH_TO_LOYALTY_AREA", switchToLoyaltyArea);
                        fragment.setArguments(extras);
                        FragmentNavigator.showFragment(LoginFlowFragment.this.getActivity(), LoginFlowFragment.this,
                                fragment, true, R.string.string_confirm);
                    }
                });
            }
        };

        Bundle infoBundle = new Bundle();
        infoBundle.putString("key_fonts_message", "EniTabLig.otf|EniTabBol.otf|EniTabLig.otf|EniTabBol.otf");
        infoBundle.putInt("key_message_id", R.string.login_message_old_user_dialog);
        infoBundle.putInt("key_icon_id", R.drawable.ico_popup_check);
        infoBundle.putInt("key_layout_id", R.layout.dialog_type_1);
        dialog.setArguments(infoBundle);
        // With a null tag the dialog cannot be looked up by tag later, so the dialog field is the
        // only handle to it.
        dialog.show(getFragmentManager(), null);
    }
}
