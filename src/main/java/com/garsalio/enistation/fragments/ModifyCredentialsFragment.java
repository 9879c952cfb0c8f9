/*
 * Provides two forms on one page: one changes the password, the other changes the username, and
 * each sends its request through ApiClient and reports the outcome in a dialog. onCreateView binds
 * the inputs and buttons, and onActivityCreated then attaches one click listener per form and
 * loads the message strings those listeners show. The password form checks its fields in a fixed
 * order: empty fields first, then a minimum length of 8 on every field, then that the new and
 * confirmation values are equal, and only then makes the request. The two flows share errorDialog,
 * successDialog and errorContainer, and pressing either button clears the inputs of the other
 * form.
 */
package com.garsalio.enistation.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garsalio.enistation.R;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.ChangePasswordCallback;
import com.garsalio.enistation.api.request.ChangeUsernameCallback;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontEditText;
import com.garsalio.enistation.util2.Logger;

/**
 * Modify credentials fragment. This fragment is in the tabs third page.
 */
public final class ModifyCredentialsFragment extends BaseFragment {

    /**
     * Tag passed to Logger by the request callbacks below.
     */
    public static final String TAG = ProfileCardsFragment.class.getSimpleName();

    /**
     * buttons to change the password and to confirm the new username
     */
    private Button changePasswordButton, confirmUsernameButton;

    /**
     * text to display when password change request fails
     */
    String passwordErrorMessage;

    /**
     * text to display when username change request fails
     */
    String usernameErrorMessage;

    /**
     * dialog to show up in case of error
     */
    BaseDialogFragment errorDialog;

    /**
     * dialog for successful password or username change
     */
    BaseDialogFragment successDialog;

    /**
     * text with password mismatch message
     */
    String passwordMismatchMessage;

    /**
     * text with password too short (less than 8 characters) message
     */
    String shortPasswordMessage;

    /**
     * Text field for the "Old password".
     */
    CustomFontEditText oldPasswordInput;

    /**
     * Text field for the "New password".
     */
    CustomFontEditText newPasswordInput;

    /**
     * Text field for the "Confirm password".
     */
    CustomFontEditText confirmPasswordInput;

    /**
     * Text field for the "New username".
     */
    CustomFontEditText newUsernameInput;

    /**
     * container View shown when a required field is empty
     */

    View errorContainer;

    /**
     * Replaces errorDialog with a new dialog that shows the given message, but does not show it;
     * each caller calls show() on errorDialog straight after. The dialog's button reads the
     * errorDialog field when it is clicked, so it dismisses whichever dialog the field holds at
     * that moment.
     */
    private void buildErrorDialog(String message) {
        errorDialog = new BaseDialogFragment() {

            // Label of the single dialog button, applied in setupViews.
            @StringRes
            final int buttonTextRes = R.string.try_again;

            @Override
            public final void setupViews(View root) {
                // The view found under this id is cast to CustomFontButton, so the dialog layout
                // given under key_layout_id must provide that type with this id.
                final CustomFontButton button = (CustomFontButton) root.findViewById(R.id.btn_dialog_type1);
                button.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
                button.setTtfName("EniTabBol.otf");
                button.setText(buttonTextRes);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        errorDialog.dismiss();
                    }
                });
            }
        };

        // BaseDialogFragment reads the message, font, icon and layout from these argument keys, so
        // the key strings must match the ones it expects.
        Bundle errorArgsMessage = new Bundle();
        errorArgsMessage.putString("key_message_string", message);
        errorArgsMessage.putString("key_fonts_message", "EniTabLig.otf");
        errorArgsMessage.putInt("key_icon_id", R.drawable.ico_popup_delete);
        errorArgsMessage.putInt("key_layout_id", R.layout.dialog_type_1);

        // Arguments are attached before show() so the dialog has them when it builds its views.
        errorDialog.setArguments(errorArgsMessage);
    }

    /**
     * Returns true when the field is empty, which means it failed; it also gives the field the
     * error background. A filled field gets the normal background and the method returns false. So
     * an empty old-password field yields true and a red background.
     */
    @UiThread
    private static boolean validateField(CustomFontEditText field) {
        boolean validation = false;

        if (field.isEmpty()) {
            field.setBackgroundResource(R.drawable.bg_edittext_error);
            validation = true;
        } else {
            field.setBackgroundResource(R.drawable.bg_white_login);
        }

        return validation;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                boolean error;

                // The non-short-circuit |= makes all three fields get validated and highlighted.
                // For example, with old empty, new filled and confirm empty, the result is true
                // and both empty fields are marked.
                error = validateField(oldPasswordInput);
                error |= validateField(newPasswordInput);
                error |= validateField(confirmPasswordInput);

                if (error) {
                    // The container stays visible until a later submit passes the empty-field
                    // check and reaches the GONE call below.
                    errorContainer.setVisibility(View.VISIBLE);
                } else {
                    boolean shortPassword = false;

                    // Each field is checked on its own so that every field shorter than 8
                    // characters gets marked. This includes the old password, and the check uses a
                    // different error background from the empty-field case.
                    if (oldPasswordInput.length() < 8) {
                        shortPassword = true;
                        oldPasswordInput.setBackgroundResource(R.drawable.bg_white_login_error);
                    }

                    if (newPasswordInput.length() < 8) {
                        shortPassword = true;
                        newPasswordInput.setBackgroundResource(R.drawable.bg_white_login_error);
                    }

                    if (confirmPasswordInput.length() < 8) {
                        shortPassword = true;
                        confirmPasswordInput.setBackgroundResource(R.drawable.bg_white_login_error);
                    }

                    // Length errors come before the mismatch check. With new "abc" and confirm
                    // "abd", only the short-password message appears.
                    if (shortPassword) {
                        buildErrorDialog(shortPasswordMessage);
                        errorDialog.show(getActivity().getSupportFragmentManager(), null);
                    } else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                        buildErrorDialog(passwordMismatchMessage);
                        errorDialog.show(getActivity().getSupportFragmentManager(), null);

                        newPasswordInput.setBackgroundResource(R.drawable.bg_white_login_error);
                        confirmPasswordInput.setBackgroundResource(R.drawable.bg_white_login_error);
                    } else {
                        // All checks passed, so any error backgrounds left from earlier attempts
                        // are cleared before the request.
                        oldPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                        newPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                        confirmPasswordInput.setBackgroundResource(R.drawable.bg_white_login);

                        // Progress is switched with showProgress(false) before the request.
                        // Every callback path, success or failure, calls hideProgress() first.
                        activity.showProgress(false);

                        // The Handler is created on the thread running onClick, the UI thread, and
                        // is passed to the callback. The request receives only the old and new
                        // passwords, read at call time; the confirmation value is not sent.
                        ApiClient.getInstance(getActivity().getApplicationContext()).changePassword(new ChangePasswordCallback(new Handler(), activity, getActivity().getSupportFragmentManager()) {
                            @Override
                            public void onSuccess() {
                                // Progress is hidden before any dialog is built, and every
                                // callback path in this block does the same.
                                activity.hideProgress();

                                String message = getActivity().getResources().getString(R.string.msg_success_change_password);

                                // Stored in the field so that the button listener inside can
                                // dismiss this same dialog.
                                successDialog = new BaseDialogFragment() {

                                    @StringRes
                                    final int buttonTextRes = R.string.string_continue;

                                    @Override
                                    public final void setupViews(View root) {
                                        final CustomFontButton button = (CustomFontButton) root.findViewById(R.id.btn_dialog_type1);
                                        button.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                                        button.setTtfName("EniTabBol.otf");
                                        button.setText(buttonTextRes);
                                        button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View view) {
                                                // After a successful change, the continue button
                                                // resets all four inputs, the username field
                                                // included, to empty text with the normal
                                                // background.
                                                successDialog.dismiss();

                                                oldPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                                                newPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                                                confirmPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                                                newUsernameInput.setBackgroundResource(R.drawable.bg_white_login);

                                                confirmPasswordInput.setText("");
                                                newPasswordInput.setText("");
                                                oldPasswordInput.setText("");
                                                newUsernameInput.setText("");
                                            }
                                        });
                                    }
                                };

                                Bundle successArgsMessage = new Bundle();
                                successArgsMessage.putString("key_message_string", message);
                                // Unlike the error dialog, which passes a single font name, this
                                // passes three font names joined by '|' in one string.
                                successArgsMessage.putString("key_fonts_message", "EniTabLig.otf" + '|' + "EniTabBol.otf" + '|' + "EniTabLig.otf");
                                successArgsMessage.putInt("key_icon_id", R.drawable.ico_popup_check);
                                successArgsMessage.putInt("key_layout_id", R.layout.dialog_type_1);

                                successDialog.setArguments(successArgsMessage);

                                successDialog.show(getActivity().getSupportFragmentManager(), null);
                            }

                            @Override
                            @UiThread
                            public void showStatusError(int errorCode) {
                                activity.hideProgress();

                                buildErrorDialog(passwordErrorMessage);
                                errorDialog.show(getActivity().getSupportFragmentManager(), null);
                                Logger.info(TAG);
                            }

                            @Override
                            @UiThread
                            public void showErrorMessage(String message) {
                                activity.hideProgress();

                                buildErrorDialog(passwordErrorMessage);
                                errorDialog.show(getActivity().getSupportFragmentManager(), null);
                                Logger.debug(TAG);
                            }

                            @Override
                            @UiThread
                            public void showException(Throwable e) {
                                activity.hideProgress();

                                buildErrorDialog(passwordErrorMessage);
                                errorDialog.show(getActivity().getSupportFragmentManager(), null);
                                // Only this failure path logs the Throwable itself; the other two
                                // log just the tag.
                                Logger.error(e, TAG);
                            }
                        }, oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
                    }

                    // Runs on every path that passed the empty-field check, including the short
                    // and mismatch dialogs, so the empty-field container is hidden in all of them.
                    errorContainer.setVisibility(View.GONE);
                }

                // The username input is cleared on every press of the password button, whether
                // validation failed or the request was sent.
                newUsernameInput.setBackgroundResource(R.drawable.bg_white_login);
                newUsernameInput.setText("");
            }
        });

        confirmUsernameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                boolean error;

                error = false;
                // Starting from false and OR-ing gives the same result as assigning validateField
                // directly; true means the username input is empty.
                error |= validateField(newUsernameInput);

                if (error) {
                    errorContainer.setVisibility(View.VISIBLE);
                } else {
                    // The text is captured before the request and passed as-is, with no trimming
                    // or length rule, unlike the password flow.
                    String newUsernameChoice = newUsernameInput.getText().toString();
                    activity.showProgress(false);

                    // Same callback shape as the password request, but with the username success
                    // text and usernameErrorMessage.
                    ApiClient.getInstance(getActivity().getApplicationContext()).changeUsername(new ChangeUsernameCallback(new Handler(), activity, getActivity().getSupportFragmentManager()) {
                        @Override
                        public void onSuccess() {
                            activity.hideProgress();

                            String message = getActivity().getResources().getString(R.string.msg_success_change_username);

                            successDialog = new BaseDialogFragment() {

                                @StringRes
                                final int buttonTextRes = R.string.string_continue;

                                @Override
                                public final void setupViews(View root) {
                                    final CustomFontButton button = (CustomFontButton) root.findViewById(R.id.btn_dialog_type1);
                                    button.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                                    button.setTtfName("EniTabBol.otf");
                                    button.setText(buttonTextRes);
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View view) {
                                            // Clears and resets all four inputs, the same reset as
                                            // after a password change.
                                            successDialog.dismiss();

                                            oldPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                                            newPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                                            confirmPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                                            newUsernameInput.setBackgroundResource(R.drawable.bg_white_login);

                                            confirmPasswordInput.setText("");
                                            newPasswordInput.setText("");
                                            oldPasswordInput.setText("");
                                            newUsernameInput.setText("");
                                        }
                                    });
                                }
                            };

                            Bundle successArgsMessage = new Bundle();
                            successArgsMessage.putString("key_message_string", message);
                            successArgsMessage.putString("key_fonts_message", "EniTabLig.otf" + '|' + "EniTabBol.otf" + '|' + "EniTabLig.otf");
                            successArgsMessage.putInt("key_icon_id", R.drawable.ico_popup_check);
                            successArgsMessage.putInt("key_layout_id", R.layout.dialog_type_1);

                            successDialog.setArguments(successArgsMessage);

                            successDialog.show(getActivity().getSupportFragmentManager(), null);
                        }

                        @Override
                        @UiThread
                        public void showStatusError(int errorCode) {
                            activity.hideProgress();

                            buildErrorDialog(usernameErrorMessage);
                            errorDialog.show(getActivity().getSupportFragmentManager(), null);
                            Logger.info(TAG);
                        }

                        @Override
                        @UiThread
                        public void showErrorMessage(String message) {
                            activity.hideProgress();

                            buildErrorDialog(usernameErrorMessage);
                            errorDialog.show(getActivity().getSupportFragmentManager(), null);
                            Logger.debug(TAG);
                        }

                        @Override
                        @UiThread
                        public void showException(Throwable e) {
                            activity.hideProgress();

                            buildErrorDialog(usernameErrorMessage);
                            errorDialog.show(getActivity().getSupportFragmentManager(), null);
                            Logger.error(e, TAG);
                        }
                    }, newUsernameChoice);

                    // Hides the empty-field container once the username passed validation and the
                    // request was sent.
                    errorContainer.setVisibility(View.GONE);
                }

                // Every press of the username button wipes the three password inputs and their
                // error backgrounds, whatever the outcome.
                oldPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                newPasswordInput.setBackgroundResource(R.drawable.bg_white_login);
                confirmPasswordInput.setBackgroundResource(R.drawable.bg_white_login);

                confirmPasswordInput.setText("");
                newPasswordInput.setText("");
                oldPasswordInput.setText("");
            }
        });

        // The strings are loaded after the listeners are attached but before onActivityCreated
        // returns, so they are set before any click can run a listener.
        Resources r = getActivity().getResources();
        passwordErrorMessage = r.getString(R.string.msg_general_error_change_password);
        shortPasswordMessage = r.getString(R.string.msg_too_short_password);
        passwordMismatchMessage = r.getString(R.string.msg_password_mismatch);
        usernameErrorMessage = r.getString(R.string.msg_general_error_change_username);
    }

    /**
     * Constructs the layout for this fragment.
     *
     * @param inflater           A inflater which we will use to setup all views
     * @param container          The container into which the inflater will push the layout
     * @param savedInstanceState Current state of the fragment, in case we restore
     * @return the layout root view
     */
    @SuppressWarnings("deprecation")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inputs and buttons bound here are used by onActivityCreated, which the fragment
        // lifecycle runs after onCreateView.
        rootView = inflater.inflate(R.layout.profile_mod_credential, container, false);

        oldPasswordInput = (CustomFontEditText) rootView.findViewById(R.id.profile_credentials_input_old_password);
        newPasswordInput = (CustomFontEditText) rootView.findViewById(R.id.profile_credentials_input_new_password);
        confirmPasswordInput = (CustomFontEditText) rootView.findViewById(R.id.profile_credentials_input_confirm_password);
        newUsernameInput = (CustomFontEditText) rootView.findViewById(R.id.profile_mod_cred_newusername);
        errorContainer = rootView.findViewById(R.id.profile_mod_cred_reg_error_container);
        changePasswordButton = (Button) rootView.findViewById(R.id.profile_credentials_btn_change_password);
        // The view is cast to CustomFontButton but stored in a field typed Button, which only
        // needs setOnClickListener.
        confirmUsernameButton = (CustomFontButton) rootView.findViewById(R.id.profile_mod_cred_btn_confirm_newusername);

        setupTouchToHideKeyboard(rootView);

        return rootView;
    }

}
