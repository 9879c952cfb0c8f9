/*
 * Runs the login screen, which has an email and password form and a Facebook login button. The
 * Login button checks that both fields are filled and passes them to the inherited login call. The
 * base class then calls back into this class: onLoginFailed shows the wrong-credentials error, and
 * onLoginCompleted saves or clears the credentials according to the remember-me box.
 * onUserDataReceived stores the returned user data in the SessionManager singleton and calls
 * checkUserCluster. The Facebook path runs through onSessionOpened. It loads the Facebook user and
 * stores it in SessionManager, then shows a dialog that logs in with that user's id.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.background.NotificationRegistrar;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.CustomFontAutoCompleteTextView;
import com.garsalio.enistation.custom.CustomFontEditText;
import com.garsalio.enistation.display.Fonts;
import com.garsalio.enistation.model.response.FacebookUserData;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.util.DialogUtils;
import com.garsalio.enistation.util.FragmentNavigator;
import com.garsalio.enistation.util.InputValidator;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

public final class LoginFragment extends LoginFlowFragment {
    /**
     * Package-private. rememberCredentials and the Login button's click handler read its text
     * directly.
     */
    CustomFontAutoCompleteTextView emailInput;

    EditText passwordInput;

    private TextView errorText;
    private View errorContainer;
    private TextView recoveryLink;
    private View errorBackground;
    private Button loginButton;

    private LoginButton facebookLoginButton;
    private CheckBox rememberMeCheckBox;
    private CheckBox showPasswordCheckBox;

    // 0: no error, 1: missing input, 2: wrong credentials
    private void showInputError(int code) {
        // Codes 1 and 2 differ only in the message. Both show the error container and put the
        // error stroke on the input background. Any code other than 0, 1 or 2 leaves the views
        // unchanged.
        switch (code) {
            case 0:
                this.errorContainer.setVisibility(View.GONE);
                this.errorBackground.setBackgroundResource(-1);
                break;
            case 1:
                this.errorText.setText(R.string.error_no_input_login);
                this.errorContainer.setVisibility(View.VISIBLE);
                this.errorBackground.setBackgroundResource(R.drawable.ico_stroke_error);
                break;
            case 2:
                this.errorText.setText(R.string.error_wrong_input_login);
                this.errorContainer.setVisibility(View.VISIBLE);
                this.errorBackground.setBackgroundResource(R.drawable.ico_stroke_error);
                break;
        }
    }

    /**
     * Hands the site string to a new SiteWebFragment under the "site" argument. The
     * FragmentNavigator call then shows that fragment with the password-recovery title.
     */
    private void showPasswordRecovery(String site) {
        Bundle args = new Bundle();
        args.putString("site", site);
        SiteWebFragment fragment = new SiteWebFragment();
        fragment.setArguments(args);
        FragmentNavigator.showFragment(getActivity(), this, fragment, true, R.string.string_password_recovery);
    }

    /**
     * Persists or forgets credentials after a login. With true, the typed
     * email and password are saved; with false, any stored session is cleared.
     */
    final void rememberCredentials(boolean remember) {
        if (remember) {
            // The values are read from the fields when this runs, so they must still hold what the
            // user logged in with.
            String mail = emailInput.getText().toString();
            String password = passwordInput.getText().toString();

            SessionManager.saveCredentials(getActivity(), mail, password, null, true);
        } else {
            SessionManager.clearSession(getActivity());
        }
    }

    @Override
    protected final void onLoginCompleted() {
        // The base class calls this after a successful email login. The box's state at that moment
        // decides between saving and clearing. Unchecking the box clears the session straight away
        // (see its listener). Checking it has no effect until the next completed login.
        rememberCredentials(rememberMeCheckBox.isChecked());
    }

    @Override
    protected final void onUserDataReceived(GetUserData2015Response data) {
        // The fragment's uiHandler is passed along with the data. checkUserCluster runs only after
        // SessionManager has been given the new data.
        SessionManager.getInstance().setUserData(data, getActivity(), this.uiHandler);
        checkUserCluster(true);
    }

    @Override
    protected final void onSessionOpened(final Session session, SessionState state, Exception exception) {
        // The base class handles the opened session first. Only then is the Facebook user profile
        // requested.
        super.onSessionOpened(session, state, exception);
        fetchUserData(session, new FacebookUserCallback() {
            @Override
            public void onFailure() {
                // On failure, the error dialog is shown and the cached Facebook user is reset to
                // null. The token is cleared so that a later attempt does not reuse this session.
                DialogUtils.showCloseDialog(getFragmentManager(), R.string.facebook_error_login, null);
                SessionManager.getInstance().setFacebookUser(null);
                session.closeAndClearTokenInformation();
            }

            @Override
            public void onUserLoaded(FacebookUserData userData) {
                // The session is attached to the user data before it is stored, and the token is
                // cleared right after. The dialog's click handler reads the user back from
                // SessionManager rather than from userData. That value must still be set when the
                // user taps Continue.
                userData.setFacebookSession(session);
                SessionManager.getInstance().setFacebookUser(userData);
                session.closeAndClearTokenInformation();
                DialogUtils.showContinueDialog(getFragmentManager(), R.string.facebook_success_login, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginWithFacebookId(SessionManager.getInstance().getFacebookUser().getId());
                    }
                });
                // The notification sync starts as soon as the dialog is shown, without waiting for
                // the tap. The host activity must implement ActivityProgressListener, or the cast
                // throws.
                NotificationRegistrar.getInstance(getActivity(), (ActivityProgressListener) getActivity()).sync(null, false);
            }
        });
    }

    @Override
    protected final void onSessionError(Session session, SessionState state, Exception exception) {
        super.onSessionError(session, state, exception);
        // A user cancellation is recognised only by an exact match on the exception's message
        // text. In that case no dialog is shown, but the cached Facebook user is still reset
        // below.
        if (!exception.getMessage().equals("User canceled log in.")) {
            DialogUtils.showCloseDialog(getFragmentManager(), R.string.facebook_error_login, null);
        }
        SessionManager.getInstance().setFacebookUser(null);
        exception.printStackTrace();
    }

    @Override
    protected final void onLoginFailed() {
        showInputError(2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null only on a fresh creation, so the login view is tracked once
        // and not again when the fragment is recreated from saved state.
        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance();
            AnalyticsTracker.trackLogin();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.login_fragment, container, false);
        this.facebookLoginButton = (LoginButton) this.rootView.findViewById(R.id.login_btnLoginFb);
        this.facebookLoginButton.setTypeface(Fonts.boldTypeface);
        // setFragment(this) makes the Facebook button start its login from this fragment. The two
        // strings are the read permissions it asks for.
        this.facebookLoginButton.setFragment(this);
        this.facebookLoginButton.setReadPermissions(Arrays.asList("email", "user_birthday"));
        this.loginButton = (Button) this.rootView.findViewById(R.id.login_btnLogin);
        this.emailInput = (CustomFontAutoCompleteTextView) this.rootView.findViewById(R.id.login_email);
        this.passwordInput = (CustomFontEditText) this.rootView.findViewById(R.id.login_password);
        this.errorText = (TextView) this.rootView.findViewById(R.id.login_txterror);
        this.errorContainer = this.rootView.findViewById(R.id.login_error_container);
        this.recoveryLink = (TextView) this.rootView.findViewById(R.id.label_recovery_data_YU_login);
        this.errorBackground = this.rootView.findViewById(R.id.bg_error_input_fields_login);
        this.rememberMeCheckBox = (CheckBox) this.rootView.findViewById(R.id.remember_me_login);
        this.rememberMeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only unchecking has an effect here: saved credentials are dropped at once.
                // Checking the box waits for onLoginCompleted.
                if (!isChecked) {
                    rememberCredentials(false);
                }
            }
        });
        this.showPasswordCheckBox = (CheckBox) this.rootView.findViewById(R.id.show_password);
        this.showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The password is shown as plain text while the box is checked and masked
                // otherwise. The next line puts the cursor back at the end of the text after the
                // change.
                passwordInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod
                        .getInstance() : PasswordTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.length());
            }
        });
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field is empty, error code 1 is shown and no request is made. Both
                // strings are sent as they were typed.
                if (InputValidator.isEmpty(emailInput) || InputValidator.isEmpty(passwordInput)) {
                    showInputError(1);
                } else {
                    login(emailInput.getText().toString(), passwordInput.getText().toString(), true);
                }
            }
        });
        this.facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the Facebook button empties both text fields.
                emailInput.setText("");
                passwordInput.setText("");
            }
        });
        this.recoveryLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the "RetrievePassword" entry from the server configuration when one has
                // been loaded, and an empty string otherwise.
                if (SessionManager.getInstance().getConfiguration() != null) {
                    showPasswordRecovery(SessionManager.getInstance().getConfiguration().get("RetrievePassword"));
                } else {
                    showPasswordRecovery("");
                }
            }
        });
        setupTouchToHideKeyboard(this.rootView);
        return this.rootView;
    }

}
