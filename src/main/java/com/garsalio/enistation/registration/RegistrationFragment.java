/*
 * Registration screen that collects a new user's personal data and privacy consents, plus a card
 * code and fiscal code for card registration, and then creates the account on the server. The next
 * button checks every field locally. For type 1 it first asks the server whether the card already
 * belongs to a user; for type 2 it calls submitRegistration at once, which sends the data, logs in
 * with the same email and password and opens the OTP step. Facebook session callbacks prefill
 * name, surname and email and store the Facebook user in SessionManager, and submitRegistration
 * later reads that user's id.
 */
package com.garsalio.enistation.registration;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.LoginContentCallback;
import com.garsalio.enistation.api.request.SetUserDataCallback;
import com.garsalio.enistation.api.request.UserFromCardCallback;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontEditText;
import com.garsalio.enistation.custom.WebViewDialog;
import com.garsalio.enistation.display.Fonts;
import com.garsalio.enistation.fragments.FacebookFragment;
import com.garsalio.enistation.fragments.FacebookUserCallback;
import com.garsalio.enistation.fragments.OtpFragment;
import com.garsalio.enistation.model.request.SetUserData2015Request;
import com.garsalio.enistation.model.request.UserFromCardRequest;
import com.garsalio.enistation.model.response.FacebookUserData;
import com.garsalio.enistation.model.response.LoginContent;
import com.garsalio.enistation.model.response.UserFromCardData;
import com.garsalio.enistation.util.DialogUtils;
import com.garsalio.enistation.util.FragmentNavigator;
import com.garsalio.enistation.util.InputValidator;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

/**
 * Fields are set in onCreate and onCreateView, so the view references used by the click handlers
 * and server callbacks are only valid after onCreateView has run.
 */
public final class RegistrationFragment
  extends FacebookFragment
{
  private LoginButton facebookLoginButton;
  /**
   * Input fields bound in onCreateView; the fiscal code and card code fields are hidden for type
   * 2, and their errors then do not count.
   */
  CustomFontEditText nameInput; CustomFontEditText surnameInput; CustomFontEditText phoneInput; CustomFontEditText fiscalCodeInput; CustomFontEditText cardCodeInput; CustomFontEditText emailInput; CustomFontEditText passwordInput; CustomFontEditText confirmPasswordInput;
  private CustomFontButton nextButton;
  /**
   * Shown when local checks or certain server replies find an error, and hidden once a request is
   * sent or when the server gives an unlisted error.
   */
  View errorContainer;
  private TextView marketingDescription;
  private TextView privacyLabel;
  /**
   * The form only passes when this box is ticked; its activated state highlights it while it is
   * unticked.
   */
  CheckBox privacyCheckBox;
  /**
   * Each of the four consent groups starts on its yes button, and submitRegistration reads the
   * checked button of each one.
   */
  private RadioGroup marketingGroup;
  private RadioGroup promoGroup;
  private RadioGroup analysisGroup;
  private RadioGroup profilingGroup;
  /**
   * Texts for the two privacy dialogs, read from the configuration keys PrivacyPopUp and
   * PrivacyEniPopUp, or empty strings when no configuration is loaded.
   */
  private String privacyText;
  private String privacyEniText;
  private boolean pending;
  /**
   * Current dialog instances; the link handlers replace an instance with a new one when the old
   * one is still showing.
   */
  WebViewDialog privacyDialog;
  WebViewDialog privacyEniDialog;
  /**
   * Built fresh for each server reply that needs one, and kept in a field so that the dialog's own
   * button can dismiss it.
   */
  BaseDialogFragment wrongCardDialog;
  /**
   * True by default and after each session open; a Facebook failure or a back press sets it false
   * so that the following session close stays silent.
   */
  boolean showLogoutMessage = true;
  BaseDialogFragment existingCardDialog;
  /**
   * 1 for card registration and 2 for lite registration, read from the arguments; it stays 0 when
   * the argument is missing, and then neither registration path runs.
   */
  int registrationType;

  /**
   * Stores the type under "key_registration_type" so that onCreate can read it back, also when the
   * fragment is recreated from its arguments.
   */
  public static RegistrationFragment newInstance(int registrationType) {
    RegistrationFragment fragment = new RegistrationFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("key_registration_type", registrationType);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Replaces the dialog with a new instance built from the current privacyEniText; called from
   * onCreate and from the marketing link.
   */
  final void createPrivacyEniDialog() {
    this.privacyEniDialog = WebViewDialog.newInstance(this.privacyEniText);
  }

  /**
   * Returns true when the field is empty and sets or clears the field's error mark to match, so
   * callers can OR the result into their error flag.
   */
  private static boolean validateField(CustomFontEditText text) {
    boolean empty = text.isEmpty();
    InputValidator.setFieldError(empty, text);
    return empty;
  }

  final void createPrivacyDialog() {
    this.privacyDialog = WebViewDialog.newInstance(this.privacyText);
  }

  /**
   * Builds the account creation request from the form, sends it, and on success logs in with the
   * entered email and password. Type 1 adds the card channel plus the fiscal and card codes, type
   * 2 sends only the lite channel, and any other type sets no channel.
   */
  final void submitRegistration() {
    // hideProgress() in the response callbacks comes after this call.
    this.activity.showProgress(false);
    SetUserData2015Request request = new SetUserData2015Request();
    // Fixed token value sent for a user who has no session yet.
    request.setToken("new-user");
    if (this.registrationType == 1) {
      request.setCanaleIscr("REG_CARTA");
      request.setCodiceFiscale(this.fiscalCodeInput.getText().toString());
      request.setCodCarta(this.cardCodeInput.getText().toString()); } else{
       if (this.registrationType == 2) {
        request.setCanaleIscr("REG_LITE");
      } }
    request.setNome(this.nameInput.getText().toString());
    request.setCognome(this.surnameInput.getText().toString());
    request.setCellulare(this.phoneInput.getText().toString());
    request.setMail(this.emailInput.getText().toString());
    request.setPassword(this.passwordInput.getText().toString());
    // Set only when a Facebook login has stored a user, which links the new account to that
    // Facebook id.
    if (SessionManager.getInstance().getFacebookUser() != null) {
      request.setFacebookId(SessionManager.getInstance().getFacebookUser().getId());
    }
    // True only when the marketing yes button is checked; the other three consents are sent as "S"
    // or "N" strings rather than as a boolean.
    request.setPrivacyEni(!(this.marketingGroup.getCheckedRadioButtonId() != R.id.step6_require_card_acc_personal_data_marketing_yes));
    request.setFlgPrivacyPartner((this.promoGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_promo_yes) ? "S" : "N");
    request.setFlgPrivacyProf((this.profilingGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_profiling_yes) ? "S" : "N");
    request.setFlgPrivacyAnalisi((this.analysisGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_analysis_yes) ? "S" : "N");

    // Every field is read before the request is sent; the callbacks run later on the handler
    // created here.
    ApiClient.getInstance(EniApplication.getAppContext()).setUserData(new SetUserDataCallback(new Handler(), this.activity, getFragmentManager())
      {
        @Override
        public final void onSuccess()
        {
          // Once the user is created, log in with the entered credentials and go on to the OTP step
          ApiClient.getInstance(EniApplication.getAppContext()).login(new LoginContentCallback(new Handler(), RegistrationFragment.this.activity, RegistrationFragment.this.getFragmentManager())
          {
            @Override
            public final void onLoginContentLoaded(LoginContent object)
            {
              // The progress shown at the top of submitRegistration ends here, once the login
              // content arrives.
              RegistrationFragment.this.activity.hideProgress();
              // Stored before the OTP fragment is shown, so the next step can find the login set
              // in SessionManager.
              SessionManager.getInstance().setLoginSet(object.getLoginSet());
              // The registration type is passed on so that the OTP step knows which registration
              // path led to it.
              OtpFragment otpFragment = OtpFragment.newInstance(true, "OTP_FROM_REGISTRATION", RegistrationFragment.this.registrationType);
              FragmentNavigator.showFragment(RegistrationFragment.this.getActivity(), RegistrationFragment.this, otpFragment, true, R.string.step_otp_registration_title);
              ActivityProgressListener activityProgressListener = RegistrationFragment.this.activity;
            }
          }, RegistrationFragment.this.emailInput.getText().toString(), RegistrationFragment.this.passwordInput.getText().toString());
        }
      }, request);
  }

  /**
   * Called when Facebook login opens a session; it loads the profile and uses it to prefill the
   * form.
   */
  @Override
  protected final void onSessionOpened(final Session session, SessionState sessionState, Exception exception) {
    super.onSessionOpened(session, sessionState, exception);
    // Turns the logout dialog back on, which an earlier failure or back press may have turned off.
    this.showLogoutMessage = true;

    fetchUserData(session, new FacebookUserCallback()
      {
        @Override
        public final void onFailure()
        {
          // When the profile fails to load, shows an error, forgets any stored Facebook user and
          // closes the session.
          DialogUtils.showCloseDialog(RegistrationFragment.this.getFragmentManager(), R.string.facebook_error_login, null);
          SessionManager.getInstance().setFacebookUser((FacebookUserData)null);
          // Cleared before the session is closed, so that onSessionClosed, if it runs for this
          // close, does not show a logout dialog on top of the error.
          RegistrationFragment.this.showLogoutMessage = false;
          session.closeAndClearTokenInformation();
        }

        @Override
        public final void onUserLoaded(FacebookUserData object) {
          // Keeping the session inside the user data lets onBackPressed close it later through
          // SessionManager.
          object.setFacebookSession(session);
          SessionManager.getInstance().setFacebookUser(object);

          // Only non-null profile values overwrite the form, so a field the profile lacks keeps
          // what the user typed.
          if (object.getFirstName() != null) {
            RegistrationFragment.this.nameInput.setText(object.getFirstName());
          }
          if (object.getLastName() != null) {
            RegistrationFragment.this.surnameInput.setText(object.getLastName());
          }
          if (object.getEmail() != null) {
            RegistrationFragment.this.emailInput.setText(object.getEmail());
          }
          DialogUtils.showContinueDialog(RegistrationFragment.this.getFragmentManager(), R.string.facebook_success_login, null);
        }
      });
  }

  /**
   * Forgets the Facebook user and empties the three fields a login may have prefilled, even if the
   * user has edited them since.
   */
  @Override
  protected final void onSessionClosed(Session session, SessionState sessionState, Exception exception) {
    super.onSessionClosed(session, sessionState, exception);
    SessionManager.getInstance().setFacebookUser((FacebookUserData)null);

    this.nameInput.setText("");
    this.surnameInput.setText("");
    this.emailInput.setText("");

    // False after a profile failure or a back press, so those closes show no dialog.
    if (this.showLogoutMessage) {
      DialogUtils.showContinueDialog(getFragmentManager(), R.string.facebook_success_logout, null);
    }
  }

  /**
   * A login error that is not the user's own cancel shows an error dialog; in every case the
   * stored Facebook user is cleared.
   */
  @Override
  protected final void onSessionError(Session session, SessionState sessionState, Exception exception) {
    super.onSessionError(session, sessionState, exception);

    // The message text is compared exactly, so only that cancel text skips the dialog.
    if (!exception.getMessage().equals("User canceled log in.")) {
      DialogUtils.showCloseDialog(getFragmentManager(), R.string.facebook_error_login, null);
    }
    SessionManager.getInstance().setFacebookUser((FacebookUserData)null);
    exception.printStackTrace();
  }

  @Override
  public final boolean onBackPressed() {
    // Going back closes any Facebook session, with the logout message turned off first so no
    // dialog appears.
    this.showLogoutMessage = false;
    new StringBuilder("Registrazione: ").append(SessionManager.getInstance().getFacebookUser());
    if (SessionManager.getInstance().getFacebookUser() != null) {
      SessionManager.getInstance().getFacebookUser().getFacebookSession().closeAndClearTokenInformation();
    }
    // Returns true in every case, after closing any stored Facebook session.
    return true;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments, registrationType keeps its default of 0; getInt also returns 0 when the
    // key is missing.
    Bundle bundle = getArguments();
    if (bundle != null) {
      this.registrationType = bundle.getInt("key_registration_type");
    }

    // Without a loaded configuration, both dialogs are built from empty strings.
    if (SessionManager.getInstance().getConfiguration() != null) {
      this.privacyText = SessionManager.getInstance().getConfiguration().get("PrivacyPopUp");
      this.privacyEniText = SessionManager.getInstance().getConfiguration().get("PrivacyEniPopUp");
    } else { this.privacyText = "";
      this.privacyEniText = "";
    }

    // Both dialogs exist before any view is created, so the link handlers always start from a
    // built instance.
    createPrivacyEniDialog();
    createPrivacyDialog();
  }

  /**
   * Inflates the form, sets the consent defaults, wires the two privacy links, shows or hides the
   * card fields by type, and installs the Facebook button and the checks on the next button.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.step1_registration_fragment, container, false);
    this.facebookLoginButton = (LoginButton)this.rootView.findViewById(R.id.step1_reg_btnLoginFb);
    this.nameInput = (CustomFontEditText)this.rootView.findViewById(R.id.name_step1_reg);
    this.surnameInput = (CustomFontEditText)this.rootView.findViewById(R.id.surname_step1_reg);
    this.phoneInput = (CustomFontEditText)this.rootView.findViewById(R.id.phone_step1_reg);
    this.fiscalCodeInput = (CustomFontEditText)this.rootView.findViewById(R.id.fiscalCode_step1_reg);
    this.cardCodeInput = (CustomFontEditText)this.rootView.findViewById(R.id.cardCode_step1_reg);
    this.emailInput = (CustomFontEditText)this.rootView.findViewById(R.id.email_step1_reg);
    this.passwordInput = (CustomFontEditText)this.rootView.findViewById(R.id.password_step1_reg);
    this.confirmPasswordInput = (CustomFontEditText)this.rootView.findViewById(R.id.confirmPassword_step1_reg);
    this.nextButton = (CustomFontButton)this.rootView.findViewById(R.id.btn_next_step1_reg);
    this.errorContainer = this.rootView.findViewById(R.id.step1_reg_error_container);
    this.marketingDescription = (TextView)this.rootView.findViewById(R.id.step6_require_card_desc_personal_data_marketing);
    this.privacyLabel = (TextView)this.rootView.findViewById(R.id.step6_require_card_acc_personal_data_label);
    this.privacyCheckBox = (CheckBox)this.rootView.findViewById(R.id.step6_require_card_acc_personal_data);
    this.marketingGroup = (RadioGroup)this.rootView.findViewById(R.id.step6_require_card_acc_personal_data_marketing_group);
    this.promoGroup = (RadioGroup)this.rootView.findViewById(R.id.step6_require_card_acc_personal_data_promo_group);
    this.analysisGroup = (RadioGroup)this.rootView.findViewById(R.id.step6_require_card_acc_personal_data_analysis_group);
    this.profilingGroup = (RadioGroup)this.rootView.findViewById(R.id.step6_require_card_acc_personal_data_profiling_group);

    // Every consent starts at yes, while the privacy checkbox starts unticked and must be ticked
    // by the user.
    this.marketingGroup.check(R.id.step6_require_card_acc_personal_data_marketing_yes);
    this.promoGroup.check(R.id.step6_require_card_acc_personal_data_promo_yes);
    this.analysisGroup.check(R.id.step6_require_card_acc_personal_data_analysis_yes);
    this.profilingGroup.check(R.id.step6_require_card_acc_personal_data_profiling_yes);
    this.privacyCheckBox.setChecked(false);
    DialogUtils.setActivatedState(this.privacyCheckBox, false);

    // The link text is appended after whatever text the layout already gives the description view.
    SpannableString marketingLink = new SpannableString("qui riportata");
    marketingLink.setSpan(new ClickableSpan()
        {
          @Override
          public final void onClick(View arg0)
          {
            // A dialog that is still showing cannot be shown again, so build a fresh one
            while (RegistrationFragment.this.privacyEniDialog == null || RegistrationFragment.this.privacyEniDialog.isShowing()) {
              RegistrationFragment.this.createPrivacyEniDialog();
            }
            // Shown with a null tag, using the fragment's own fragment manager.
            RegistrationFragment.this.privacyEniDialog.show(RegistrationFragment.this.getFragmentManager(), null);
          }

          @Override
          public final void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
          }
        }, 0, marketingLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.marketingDescription.append(marketingLink);
    // LinkMovementMethod passes taps on the text to the ClickableSpan; without it the link would
    // not respond.
    this.marketingDescription.setMovementMethod(LinkMovementMethod.getInstance());

    // Same pattern as the marketing link, but for the general privacy text held in privacyDialog.
    ClickableSpan clickableSpan = new ClickableSpan()
      {
        @Override
        public final void onClick(View arg0)
        {
          while (RegistrationFragment.this.privacyDialog == null || RegistrationFragment.this.privacyDialog.isShowing()) {
            RegistrationFragment.this.createPrivacyDialog();
          }
          RegistrationFragment.this.privacyDialog.show(RegistrationFragment.this.getFragmentManager(), null);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
          ds.setUnderlineText(true);
        }
      };

    SpannableString privacyLink = new SpannableString("qui riportata");
    privacyLink.setSpan(clickableSpan, 0, privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The label reads part1, then the link, then part2, all appended after the layout's own text.
    this.privacyLabel.append(getString(R.string.step6_require_card_desc_personal_data_part1));
    this.privacyLabel.append(privacyLink);
    this.privacyLabel.append(getString(R.string.step6_require_card_desc_personal_data_part2));
    this.privacyLabel.setMovementMethod(LinkMovementMethod.getInstance());

    // The validation below relies on this visibility to decide whether the card and fiscal-code
    // errors count.
    switch (this.registrationType) { case 1:
        this.fiscalCodeInput.setVisibility(View.VISIBLE);
        this.cardCodeInput.setVisibility(View.VISIBLE);
        break;
      // Type 2 hides both fields; for any other type the visibility set in the layout stays.
      case 2:
        this.fiscalCodeInput.setVisibility(View.GONE);
        this.cardCodeInput.setVisibility(View.GONE); break; }

    this.facebookLoginButton.setTypeface(Fonts.boldTypeface);
    // Setting the fragment sends the Facebook login result through this fragment, so the session
    // callbacks above receive it.
    this.facebookLoginButton.setFragment(this);
    // Asks for the email and birthday read permissions; the email is what later fills emailInput.
    this.facebookLoginButton.setReadPermissions(Arrays.asList(new String[] { "email", "user_birthday" }));
    this.nextButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View v)
          {
            // Every check runs so that each wrong field gets marked
            boolean hasError = false;
            // Name, surname and phone only need to be non-empty.
            hasError |= RegistrationFragment.validateField(RegistrationFragment.this.nameInput);
            hasError |= RegistrationFragment.validateField(RegistrationFragment.this.surnameInput);
            hasError |= RegistrationFragment.validateField(RegistrationFragment.this.phoneInput);
            // An invalid fiscal code counts only while the field is visible, which is type 1.
            hasError |= (!InputValidator.isFiscalCodeValid(RegistrationFragment.this.fiscalCodeInput) && RegistrationFragment.this.fiscalCodeInput.getVisibility() == View.VISIBLE);
            // An empty card code counts only while the card field is visible.
            hasError |= (RegistrationFragment.validateField(RegistrationFragment.this.cardCodeInput) && RegistrationFragment.this.cardCodeInput.getVisibility() == View.VISIBLE);
            hasError |= !InputValidator.isEmailValid(RegistrationFragment.this.emailInput);
            // The password and its confirmation must match, as InputValidator checks them.
            hasError |= !InputValidator.areFieldsMatching(RegistrationFragment.this.passwordInput, RegistrationFragment.this.confirmPasswordInput);

            // Spaces are removed before counting, so "1234 5678 9012 3" has 13 characters and
            // passes, while "12345678" has 8 and is marked.
            boolean cardLengthWrong = RegistrationFragment.this.cardCodeInput.getText().toString().replace(" ","").length() != 13;
            InputValidator.setFieldError(cardLengthWrong, RegistrationFragment.this.cardCodeInput);
            hasError |= (cardLengthWrong && RegistrationFragment.this.cardCodeInput.getVisibility() == View.VISIBLE);

            // Passes true when the box is unticked, so it is highlighted, and false once it is
            // ticked.
            DialogUtils.setActivatedState(RegistrationFragment.this.privacyCheckBox, !RegistrationFragment.this.privacyCheckBox.isChecked());
            hasError |= !RegistrationFragment.this.privacyCheckBox.isChecked();
            // Any failed check shows the error container and sends nothing to the server.
            if (hasError) {
              RegistrationFragment.this.errorContainer.setVisibility(View.VISIBLE);
            } else {
              if (RegistrationFragment.this.registrationType == 1) {
                // For card registration, the card, fiscal code, name and surname are checked on
                // the server before the account is created.
                UserFromCardRequest request = new UserFromCardRequest();
                request.setCardCode(RegistrationFragment.this.cardCodeInput.getText().toString());
                request.setFiscalCode(RegistrationFragment.this.fiscalCodeInput.getText().toString());
                request.setName(RegistrationFragment.this.nameInput.getText().toString());
                request.setSurname(RegistrationFragment.this.surnameInput.getText().toString());

                // Progress stays on screen until the card lookup replies.
                RegistrationFragment.this.activity.showProgress(false);
                ApiClient.getInstance(RegistrationFragment.this.getActivity()).getUserFromCard(new UserFromCardCallback(RegistrationFragment.this.uiHandler, RegistrationFragment.this.activity, RegistrationFragment.this.getActivity().getSupportFragmentManager())
                    {
                      @Override
                      public final void onSuccess(UserFromCardData object)
                      {
                        // Progress ends here; submitRegistration shows it again if it runs.
                        RegistrationFragment.this.activity.hideProgress();

                        // A null reply does nothing beyond hiding the progress.
                        if (object != null)
                        { if (Boolean.valueOf(object.getFlgUserId()).booleanValue()) {

                            // The card already has a user, so instead of registering, an
                            // information dialog is shown whose button only closes it.
                            RegistrationFragment.this.existingCardDialog = new BaseDialogFragment()
                                {
                                  @Override
                                  public final void setupViews(View root)
                                  {
                                    CustomFontButton customFontButton = (CustomFontButton)root.findViewById(R.id.btn_dialog_type1);
                                    customFontButton.setTtfName("EniTabLig.otf");
                                    customFontButton.setText(R.string.string_continue);
                                    customFontButton.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                                    customFontButton.setOnClickListener(new View.OnClickListener()
                                        {
                                          @Override
                                          public final void onClick(View arg0)
                                          {
                                            RegistrationFragment.this.existingCardDialog.dismiss();
                                          }
                                        });
                                  }
                                };
                            // BaseDialogFragment reads its message, font, icon and layout from
                            // these argument keys.
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_message_id", R.string.msg_existing_card_dialog);
                            bundle.putString("key_fonts_message", "EniTabLig.otf");
                            bundle.putInt("key_icon_id", R.drawable.ico_popup_check);
                            bundle.putInt("key_layout_id", R.layout.dialog_type_1);
                            RegistrationFragment.this.existingCardDialog.setArguments(bundle);
                            RegistrationFragment.this.existingCardDialog.show(RegistrationFragment.this.getFragmentManager(), null); }
                          else if (!Boolean.valueOf(object.getFlgUserId()).booleanValue())
                          { RegistrationFragment.this.submitRegistration(); }
                        }
                      }

                      @Override
                      public final void showErrorMessage(String error) {
                        RegistrationFragment.this.activity.hideProgress();

                        // A null error or one of the three listed codes shows the wrong card
                        // dialog instead of marking any field.
                        if (error != null && !error.equals("017 - CLIENTE NON TROVATO") && !error.equals("999 - UTENTE NON AUTORIZZATO") && !error.equals("002 - ERRORE GENERICO"))
                        { if (!error.equals("codCarta value not correct") && !error.equals("026 - COD CARTA NON VALIDO")) {

                            // Codes 027, 028 and 029 mark the fiscal code, then name and surname,
                            // and then all three of these fields.
                            if (error.equals("027 - CODICE FISCALE NON CORRISPONDENTE CON DATI CLIENTE")) {
                              RegistrationFragment.this.fiscalCodeInput.setBackgroundResource(R.drawable.bg_edittext_error);
                              RegistrationFragment.this.errorContainer.setVisibility(View.VISIBLE);
                            } else if (error.equals("028 - COGNOME NOME NON CORRISPONDONO CON DATI CLIENTE")) {
                              RegistrationFragment.this.nameInput.setBackgroundResource(R.drawable.bg_edittext_error);
                              RegistrationFragment.this.surnameInput.setBackgroundResource(R.drawable.bg_edittext_error);
                              RegistrationFragment.this.errorContainer.setVisibility(View.VISIBLE);
                            } else if (error.equals("029 - COGNOME NOME CODICE FISCALE NON CORRISPONDONO CON DATI CLIENTE")) {
                              RegistrationFragment.this.nameInput.setBackgroundResource(R.drawable.bg_edittext_error);
                              RegistrationFragment.this.surnameInput.setBackgroundResource(R.drawable.bg_edittext_error);
                              RegistrationFragment.this.fiscalCodeInput.setBackgroundResource(R.drawable.bg_edittext_error);
                              RegistrationFragment.this.errorContainer.setVisibility(View.VISIBLE);
                            } else {
                              // Any other message hides the error container and marks no field.
                              RegistrationFragment.this.errorContainer.setVisibility(View.GONE);
                            }  }

                          else

                          { RegistrationFragment.this.cardCodeInput.setBackgroundResource(R.drawable.bg_edittext_error);
                            // Reached for the two card code messages; only the card field is
                            // marked.
                            RegistrationFragment.this.errorContainer.setVisibility(View.VISIBLE); }
                        }
                        else { RegistrationFragment.this.wrongCardDialog = new BaseDialogFragment()
                            {
                              @Override
                              public final void setupViews(View root)
                              {
                                CustomFontButton customFontButton = (CustomFontButton)root.findViewById(R.id.btn_dialog_type1);
                                customFontButton.setTtfName("EniTabLig.otf");
                                customFontButton.setText(R.string.string_continue);
                                customFontButton.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
                                customFontButton.setOnClickListener(new View.OnClickListener()
                                    {
                                      @Override
                                      public final void onClick(View arg0)
                                      {
                                        RegistrationFragment.this.wrongCardDialog.dismiss();
                                      }
                                    });
                              }
                            };
                          // Same argument keys as the existing card dialog, but with a delete icon
                          // and two font names, under a red button.
                          Bundle bundle = new Bundle();
                          bundle.putInt("key_message_id", R.string.msg_wrong_card_dialog);
                          bundle.putString("key_fonts_message", "EniTabBol.otf|EniTabLig.otf");
                          bundle.putInt("key_icon_id", R.drawable.ico_popup_delete);
                          bundle.putInt("key_layout_id", R.layout.dialog_type_1);
                          RegistrationFragment.this.wrongCardDialog.setArguments(bundle);
                          // This dialog goes to the activity's support fragment manager, while the
                          // existing card dialog uses the fragment's own manager.
                          RegistrationFragment.this.wrongCardDialog.show(RegistrationFragment.this.getActivity().getSupportFragmentManager(), null); }

                      }
                    }, request);
              } else if (RegistrationFragment.this.registrationType == 2) {
                // Lite registration has no card to look up, so it creates the account at once.
                RegistrationFragment.this.submitRegistration();
              }
              // Runs right after the request is sent and before any reply, so a reply that later
              // shows the container takes effect.
              RegistrationFragment.this.errorContainer.setVisibility(View.GONE);
            }
          }
        });

    this.pending = false;
    // Touch-to-hide-keyboard is set up on the whole root view before that view is returned.
    setupTouchToHideKeyboard(this.rootView); return this.rootView;
  }
}
