/*
 * Lets the user enter a one-time code after login or registration and checks it with the server.
 * onAttach reads the arguments built by newInstance. Only when the session holds a login set,
 * onCreateView wires the code field, a confirm button that calls checkOtp and a back button that
 * calls resendOtp, and starts fetchUserData, whose result arrives in onUserDataReceived. After a
 * successful check the fetched data is saved to the session, and the flow continues by otpType and
 * registrationType: login goes to checkUserCluster, registration type 1 shows a greeting dialog,
 * and type 2 moves to the card request screen. Every request failure hides progress and shows a
 * dialog built by buildMessageDialog.
 */
package com.garsalio.enistation.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.CheckOtpCallback;
import com.garsalio.enistation.api.request.ResendOtpCallback;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontEditText;
import com.garsalio.enistation.custom.CustomFontTextView;
import com.garsalio.enistation.requirecard.RequireCardHomeFragment;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.util.FragmentNavigator;

public class OtpFragment extends LoginFlowFragment {

    public static final String TAG = OtpFragment.class.getSimpleName();

    /**
     * When set, going back clears the whole back stack.
     */
    private boolean returnToHome;

    /**
     * Origin of the OTP request: "OTP_FROM_LOGIN" or "OTP_FROM_REGISTRATION".
     */
    String otpType;

    /**
     * Text of the registration-completed dialog. It is loaded from resources in onAttach and, on a
     * type 1 success with user data, gets a greeting segment in front.
     */
    String message;

    /**
     * Replaced by each buildMessageDialog call. The close button reads this field when clicked, so
     * it dismisses whichever dialog is held at that moment.
     */
    BaseDialogFragment errorDialog;
    /**
     * Success dialog for registration type 1, kept in a field so that its own button listener can
     * dismiss it.
     */
    BaseDialogFragment registrationDialog;

    /**
     * Stays null until onUserDataReceived runs. The success handler saves it to the session only
     * if it arrived before the code was confirmed.
     */
    GetUserData2015Response userData = null;

    private CustomFontTextView emailView;
    CustomFontEditText codeInput;
    CustomFontButton confirmButton;
    private CustomFontButton backButton;
    private CustomFontTextView titleView;

    /**
     * Values 1 and 2 pick the registration texts and the success path. Any other value keeps the
     * layout's default texts and does nothing after a registration success.
     */
    int registrationType;

    /**
     * Creates and returns new instance of {@link com.garsalio.enistation.fragments.OtpFragment}.
     *
     * @param returnToHome says if going back should clear the whole back stack.
     * @param otpType origin of the OTP request
     * @param registrationType registration flow type
     * @return fragment to display.
     */
    public static OtpFragment newInstance(boolean returnToHome, String otpType, int registrationType) {
        final OtpFragment fragment = new OtpFragment();
        final Bundle args = new Bundle();

        // These keys must match the ones read back in onAttach.
        args.putBoolean("KEY_RETURN_TO_HOME", returnToHome);
        args.putString("KEY_OTP_TYPE", otpType);
        args.putInt("key_registration_type", registrationType);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds, but does not show, an alert dialog for a string resource with a single close button.
     * Callers call show on errorDialog right after.
     */
    private void buildMessageDialog(int msgID){
        errorDialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View v) {
                CustomFontButton closeButton = (CustomFontButton) v.findViewById(R.id.btn_dialog_type1);
                closeButton.setTtfName("EniTabLig.otf");
                closeButton.setText(R.string.close);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialog.dismiss();
                    }
                });
            }
        } ;
        Bundle args = new Bundle();
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_message_id", msgID);
        args.putInt("key_icon_id", R.drawable.ico_popup_alert);
        args.putInt("key_layout_id", R.layout.dialog_type_1);

        errorDialog.setArguments(args);
    }

    /**
     * Also has side effects: it logs out, and with returnToHome it pops the entire back stack
     * itself and keeps the activity from popping.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();

        activity.logout(false);
        if (returnToHome) {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Arguments are read here, before onCreateView. A missing otpType falls back to the login
     * flow; with no arguments at all the fields keep their defaults of false, null and 0.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            returnToHome = getArguments().getBoolean("KEY_RETURN_TO_HOME");
            otpType = getArguments().getString("KEY_OTP_TYPE");
            if (otpType == null)
                otpType = "OTP_FROM_LOGIN";
            registrationType = getArguments().getInt("key_registration_type");
        }
        // Reassigned on each attach, which drops any greeting added by an earlier success.
        message = getString(R.string.step_otp_reg_with_card_msg_dialog_completed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.otp_login_fragment, container, false);
        // Without a login set the bare layout is returned with no views bound and no listeners,
        // because every request below needs its token.
        if (SessionManager.getInstance().getLoginSet() != null) {
            emailView = (CustomFontTextView)rootView.findViewById(R.id.email_otp_login);

            codeInput = (CustomFontEditText)rootView.findViewById(R.id.numeric_code_otp_login);
            confirmButton = (CustomFontButton)rootView.findViewById(R.id.btn_login_otp_login);
            backButton = (CustomFontButton)rootView.findViewById(R.id.btn_send_back_otp_login);
            titleView = (CustomFontTextView)rootView.findViewById(R.id.title_otp_fragment);

            // Enables confirm only from six characters up: four digits keep it disabled, six or
            // more enable it.
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // the OTP code needs at least 6 characters
                    if (s.length() < 6){
                        confirmButton.setEnabled(false);
                    }else{
                        confirmButton.setEnabled(true);
                    }
                }
            });
            // Starts disabled because the watcher only runs once the text changes.
            confirmButton.setEnabled(false);

            // The registration texts are chosen by registrationType. Any other otpType gets the
            // login title and button text.
            if ("OTP_FROM_REGISTRATION".equals(otpType)) {
                if (registrationType == 1) {
                    titleView.setText(R.string.step_otp_reg_with_card_title_fragment);
                    confirmButton.setText(R.string.string_btn_register_step3_reg);
                }
                else if (registrationType == 2) {
                    titleView.setText(R.string.step_otp_reg_with_card_req_title_fragment);
                    confirmButton.setText(R.string.string_btn_register_step3_reg_with_card_request);
                }
            }
            else {
                titleView.setText(R.string.title_otp_login);
                confirmButton.setText(R.string.string_login);
            }
            // Fetches user data with the session token so the email can be shown and the data
            // saved after a successful check. The answer comes back through onUserDataReceived.
            fetchUserData(SessionManager.getInstance().getLoginSet().getToken());

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					// An empty field shows the empty-fields message and makes no server call.
					if (codeInput.isEmpty()) {
						buildMessageDialog(R.string.string_complete_empty_fields);
						errorDialog.show(getActivity().getSupportFragmentManager(), null);
					} else {
						String code = codeInput.getText().toString();

						// Every callback of this request calls activity.hideProgress(), pairing
						// with this call.
						activity.showProgress(false);
						// Sends the site code, the login token and the typed code, in the argument
						// order after the callback.
						ApiClient.getInstance(getActivity()).checkOtp(new CheckOtpCallback(uiHandler, activity, getFragmentManager()) {
							@Override
							public void onSuccess() {
								// User data is written to the session only after the code is
								// verified, not when it is fetched.
								if (userData != null) {
									SessionManager.getInstance().setUserData(userData, getActivity(), uiHandler);
								}

								activity.hideProgress();
								if (otpType.equals("OTP_FROM_LOGIN")) {
									checkUserCluster(true);
								}
								else if (otpType.equals("OTP_FROM_REGISTRATION")) {
									if (registrationType == 1) {
										registrationDialog = new BaseDialogFragment() {
											@Override
											public void setupViews(View v) {
												CustomFontButton closeButton = (CustomFontButton) v.findViewById(R.id.btn_dialog_type1);
												closeButton.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
												closeButton.setTtfName("EniTabLig.otf");
												closeButton.setText(R.string.continue_str);
												closeButton.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														registrationDialog.dismiss();
														openLoyaltyProgram(true);
                                                    }
                                                });
                                            }
										} ;

										// Builds a greeting from the session user's name,
										// lowercased and then given a capital first letter. For
										// example "LUCA" becomes "Luca", which puts "Grazie,
										// Luca!|" before the stored message.
										if (SessionManager.getInstance().getUserData() != null) {
											String name = SessionManager.getInstance().getUserData().getResult().getSet().getNome().toLowerCase();
											char[] firstChar = name.toCharArray();
											firstChar[0] = Character.toUpperCase(firstChar[0]);
											name = new String(firstChar);
											message = "Grazie, " + name + "!|" + message;
										}

										Bundle args = new Bundle();
										// Three font names separated by '|', matching a message
										// whose greeting is its own '|'-separated segment.
										args.putString("key_fonts_message", "EniTabLig.otf|EniTabBol.otf|EniTabLig.otf");
										args.putString("key_message_string", message);
										args.putInt("key_icon_id", R.drawable.ico_popup_check);
										args.putInt("key_layout_id", R.layout.dialog_type_1);

										registrationDialog.setArguments(args);
										// Moving on is left to the dialog's button, which
										// dismisses the dialog and then calls
										// openLoyaltyProgram(true).
										registrationDialog.show(getFragmentManager(), null);
									}
									else if (registrationType == 2) {
										// Card-request registration shows no dialog. It opens the
										// loyalty program with false, then shows the card request
										// screen and passes this fragment's TAG to it.
										openLoyaltyProgram(false);
										FragmentNavigator.showFragment(getActivity(), OtpFragment.this,
										 								RequireCardHomeFragment.newInstance(TAG), false,
											R.string.require_card_title_section);
									}
								}
							}

							@Override
							public void showStatusError(int statusCode) {
								// Each failure path hides progress first and then shows the same
								// check error dialog.
								activity.hideProgress();
								buildMessageDialog(R.string.error_check_otp_dialog);
								errorDialog.show(getActivity().getSupportFragmentManager(), null);
							}

							@Override
							public void showErrorMessage(String reasonMessage) {
								activity.hideProgress();
								buildMessageDialog(R.string.error_check_otp_dialog);
								errorDialog.show(getActivity().getSupportFragmentManager(), null);
							}

							@Override
							public void showException(Throwable t) {
								activity.hideProgress();
								buildMessageDialog(R.string.error_check_otp_dialog);
								errorDialog.show(getActivity().getSupportFragmentManager(), null);
								new StringBuilder("CheckOtp Failed").append(t);
							}
                        }, SessionManager.getInstance().getSiteCode(),
                                SessionManager.getInstance().getLoginSet().getToken(), code);
                    }
                    }//OnClick
                });

                // The back button asks the server to send a new code using the site code and login
                // token. Success and failure both end in a message dialog.
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showProgress(false);
                        ApiClient.getInstance(getActivity()).resendOtp(new ResendOtpCallback(uiHandler, activity, getFragmentManager()) {
                            @Override
                            public void onSuccess() {
                                // Success also goes through buildMessageDialog, so errorDialog
                                // here holds a confirmation rather than an error.
                                buildMessageDialog(R.string.success_send_otp_dialog);
                                errorDialog.show(getActivity().getSupportFragmentManager(), null);
                                activity.hideProgress();
                            }

                            @Override
                            public void showStatusError(int statusCode) {
                                activity.hideProgress();
                                buildMessageDialog(R.string.error_send_otp_dialog);
                                errorDialog.show(getActivity().getSupportFragmentManager(), null);
                            }

                            @Override
                            public void showErrorMessage(String reasonMessage) {
                                activity.hideProgress();
                                buildMessageDialog(R.string.error_send_otp_dialog);
                                errorDialog.show(getActivity().getSupportFragmentManager(), null);
                            }

                            @Override
                            public void showException(Throwable t) {
                                activity.hideProgress();
                                buildMessageDialog(R.string.error_send_otp_dialog);
                                errorDialog.show(getActivity().getSupportFragmentManager(), null);
                                new StringBuilder("ResendOtp Failed").append(t);
                            }
                        }, SessionManager.getInstance().getSiteCode(),
                                SessionManager.getInstance().getLoginSet().getToken());
                    }//OnClick
                });

                setupTouchToHideKeyboard(rootView);
            }

        return rootView;
    }

    /**
     * Shows the email when data arrived. A null result still overwrites any earlier userData, and
     * then the success handler saves nothing.
     */
    @Override
    protected void onUserDataReceived(GetUserData2015Response userData) {
        if (userData != null) {
            emailView.setText(userData.getResult().getSet().getMail());
        }
        this.userData = userData;
    }

    /**
     * Login completion and failure need no handling in this step.
     */
    @Override
    protected void onLoginCompleted() {

    }

    @Override
    protected void onLoginFailed() {
    }
}
