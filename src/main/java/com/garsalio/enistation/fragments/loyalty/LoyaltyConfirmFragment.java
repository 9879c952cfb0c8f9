/*
 * Collects the phone number and privacy consents a logged-in user gives to join the loyalty
 * program, then submits them in two chained calls. The confirm button requires the personal-data
 * checkbox to be ticked and the phone field to be non-empty. It first sends setUserCluster; only
 * when that succeeds does it send setUserData with the four consent flags. After that, the
 * session's cached user data is updated and openLoyaltyProgram is called with the flag read in
 * onAttach. Two texts embed clickable links that open WebViewDialogs built from configuration
 * entries, and an info dialog appears when validation fails.
 */
package com.garsalio.enistation.fragments.loyalty;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.WebViewDialog;
import com.garsalio.enistation.fragments.LoginFlowFragment;
import com.garsalio.enistation.model.request.SetUserClusterRequest;
import com.garsalio.enistation.model.request.SetUserData2015Request;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.SetUserClusterCallback;
import com.garsalio.enistation.api.request.SetUserDataCallback;
import com.garsalio.enistation.util.DialogUtils;
import com.garsalio.enistation.util.InputValidator;

public final class LoyaltyConfirmFragment extends LoginFlowFragment {

    private Button confirmButton;
    EditText phoneField;
    private TextView marketingDescView;
    private TextView personalDataLabel;
    CheckBox personalDataCheck;
    RadioGroup marketingGroup;
    RadioGroup promoGroup;
    RadioGroup analysisGroup;
    RadioGroup profilingGroup;
    /**
     * Read from the arguments in onAttach, defaulting to false, and passed to openLoyaltyProgram
     * once both requests succeed.
     */
    boolean switchToLoyaltyArea;
    /**
     * Both privacy dialogs are created in onAttach and recreated by the link handlers when the
     * current instance is already showing.
     */
    WebViewDialog promoPrivacyDialog;
    WebViewDialog eniPrivacyDialog;
    /**
     * Shown when the confirm button's checks fail. Its single button only dismisses it.
     */
    BaseDialogFragment infoDialog;

    /**
     * Uses the configuration value under PrivacyPopUp when a configuration is loaded, otherwise an
     * empty string. It replaces any earlier instance held in the field.
     */
    final void loadPrivacyDialog(){
        if(SessionManager.getInstance().getConfiguration() != null)
            promoPrivacyDialog = WebViewDialog.newInstance(SessionManager.getInstance().getConfiguration().get("PrivacyPopUp"));
        else
            promoPrivacyDialog = WebViewDialog.newInstance("");
    }

    /**
     * Same as loadPrivacyDialog but reads the PrivacyEniPopUp entry. This dialog backs the link in
     * the marketing description.
     */
    final void loadEniPrivacyDialog(){
        if(SessionManager.getInstance().getConfiguration() != null)
            eniPrivacyDialog = WebViewDialog.newInstance(SessionManager.getInstance().getConfiguration().get("PrivacyEniPopUp"));
        else
            eniPrivacyDialog = WebViewDialog.newInstance("");
    }

    /**
     * The three login-flow hooks are empty, so results delivered through LoginFlowFragment have no
     * effect on this screen.
     */
    @Override
    protected void onLoginFailed() {
        // do nothing
    }

    @Override
    protected void onLoginCompleted() {
        // do nothing
    }

    @Override
    protected void onUserDataReceived(GetUserData2015Response userData) {
        // do nothing
    }

    @Override
    public boolean onBackPressed(){
        // Going back logs the user out with false, shows home with false and then the login
        // screen. The method returns false whatever the superclass answered.
        super.onBackPressed();
        activity.logout(false);
        ((EniStation) getActivity()).showHome(false);
        ((EniStation) getActivity()).showLogin();
        return false;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Without arguments, switchToLoyaltyArea keeps its default of false.
        if(getArguments()!=null)
            this.switchToLoyaltyArea = getArguments().getBoolean("KEY_SWITCH_TO_LOYALTY_AREA", false);

        loadEniPrivacyDialog();
        loadPrivacyDialog();

        // Built on every attach. The layout, message, icon and font arrive through the argument
        // bundle set below, while setupViews only styles and wires the confirm button.
        this.infoDialog = new BaseDialogFragment()
        {
            @Override
            public void setupViews(View view)
            {
                CustomFontButton buttonConfirm = ((CustomFontButton) view.findViewById(R.id.btn_dialog_type1));
                buttonConfirm.setTtfName("EniTabLig.otf");
                buttonConfirm.setText(R.string.string_confirm);
                buttonConfirm.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View view)
                    {
                        infoDialog.dismiss();
                    }
                });
            }
        };
        Bundle args = new Bundle();
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_layout_id", R.layout.dialog_type_1);
        args.putInt("key_message_id", R.string.string_complete_empty_fields);
        args.putInt("key_icon_id", R.drawable.ico_popup_alert);

        this.infoDialog.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.confirm_loyalty_program_fragment, container, false);
        phoneField = (EditText) rootView.findViewById(R.id.confirm_loyalty_phone);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_loyalty_confirm_btn);
        marketingDescView = (TextView) rootView.findViewById(R.id.step6_require_card_desc_personal_data_marketing);
        personalDataLabel = (TextView) rootView.findViewById(R.id.step6_require_card_acc_personal_data_label);
        personalDataCheck = (CheckBox) rootView.findViewById(R.id.step6_require_card_acc_personal_data);
        marketingGroup = (RadioGroup) rootView.findViewById(R.id.step6_require_card_acc_personal_data_marketing_group);
        promoGroup = (RadioGroup) rootView.findViewById(R.id.step6_require_card_acc_personal_data_promo_group);
        analysisGroup = (RadioGroup) rootView.findViewById(R.id.step6_require_card_acc_personal_data_analysis_group);
        profilingGroup = (RadioGroup) rootView.findViewById(R.id.step6_require_card_acc_personal_data_profiling_group);

        // Prefills the phone field from the cached user data, only when both the data and its
        // mobile number exist.
        if(SessionManager.getInstance().getUserData() != null)
            if(SessionManager.getInstance().getUserData().getResult().getSet().getCellulare()!=null)
                phoneField.setText(SessionManager.getInstance().getUserData().getResult().getSet().getCellulare());

        InputValidator.addLiveValidation(phoneField);

        // All four consent groups start on yes and the personal-data box starts unticked, so the
        // user must tick it before confirming.
        marketingGroup.check(R.id.step6_require_card_acc_personal_data_marketing_yes);
        promoGroup.check(R.id.step6_require_card_acc_personal_data_promo_yes);
        analysisGroup.check(R.id.step6_require_card_acc_personal_data_analysis_yes);
        profilingGroup.check(R.id.step6_require_card_acc_personal_data_profiling_yes);

        personalDataCheck.setChecked(false);
        DialogUtils.setActivatedState(personalDataCheck, false);

        // The span covers the whole string, from 0 to its length, so every character of the link
        // text opens the dialog.
        SpannableString spanMkt = new SpannableString("qui riportata");

        ClickableSpan eniPrivacyClickableSpan = new ClickableSpan()
        {
            // Each loop pass either shows a non-showing instance and breaks, or replaces the field
            // through loadEniPrivacyDialog and tests again.
            @Override
            public void onClick(View textView)
            {
                // recreate the dialog until an instance that is not showing is available
                while(true)
                    if(eniPrivacyDialog!=null)
                        if(!eniPrivacyDialog.isShowing())
                        {
                            eniPrivacyDialog.show(getFragmentManager(), null);
                            break;
                        }
                        else
                            loadEniPrivacyDialog();
                    else
                        loadEniPrivacyDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // Only underlining is set and super is not called, so the link keeps the text's
                // own color instead of the default link color.
                ds.setUnderlineText(true);
            }
        };

        spanMkt.setSpan(eniPrivacyClickableSpan, 0, spanMkt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        marketingDescView.append(spanMkt);

        // LinkMovementMethod is what lets taps on the text reach the span's onClick.
        marketingDescView.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View textView)
            {
                // recreate the dialog until an instance that is not showing is available
                while(true)
                    if(promoPrivacyDialog!=null)
                        if(!promoPrivacyDialog.isShowing())
                        {
                            promoPrivacyDialog.show(getFragmentManager(), null);
                            break;
                        }
                        else
                            loadPrivacyDialog();
                    else
                        loadPrivacyDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setUnderlineText(true);
            }
        };

        SpannableString spanPromo = new SpannableString("qui riportata");
        spanPromo.setSpan(clickableSpan, 0, spanPromo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The label is assembled as part1, then the underlined link, then part2. This link opens
        // the PrivacyPopUp dialog rather than the PrivacyEniPopUp one.
        personalDataLabel.append(getString(R.string.step6_require_card_desc_personal_data_part1));
        personalDataLabel.append(spanPromo);
        personalDataLabel.append(getString(R.string.step6_require_card_desc_personal_data_part2));

        personalDataLabel.setMovementMethod(LinkMovementMethod.getInstance());
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both inputs are flagged before the check, so every problem shows at once. The
                // phone gets an error when empty, and the checkbox is marked activated when
                // unticked.
                InputValidator.setFieldError(InputValidator.isEmpty(phoneField), phoneField);
                DialogUtils.setActivatedState(personalDataCheck, !personalDataCheck.isChecked());

                // Example: a ticked box with any non-empty phone starts the requests and shows
                // progress. An unticked box or an empty phone shows infoDialog instead.
                if(personalDataCheck.isChecked() && !InputValidator.isEmpty(phoneField))
                {
                    activity.showProgress(false);
                    SetUserClusterRequest confirmRequest = new SetUserClusterRequest();
                    if(phoneField.getText().length() > 0)
                        confirmRequest.setCellulare(phoneField.getText().toString());
                    // The cluster code, the adhesion flag 1 and privacy "S" are fixed values. Site
                    // and token come from the stored login set.
                    confirmRequest.setCodCluster("YOU15");
                    confirmRequest.setSite(SessionManager.getInstance().getLoginSet().getSiteCorrect());
                    confirmRequest.setToken(SessionManager.getInstance().getLoginSet().getToken());
                    confirmRequest.setFlgAdesione(1);
                    confirmRequest.setPrivacy("S");

                    // setUserData is sent only from this success handler, so the second request
                    // never starts unless the cluster request succeeds.
                    ApiClient.getInstance(EniApplication.getAppContext()).setUserCluster(new SetUserClusterCallback(new Handler(), activity, getFragmentManager())
                    {
                        @Override
                        public void onSuccess()
                        {
                            // Cellulare, Cognome, Nome and Mail are copied from the cached user
                            // data, so the number typed into phoneField is not what this request
                            // carries.
                            GetUserData2015Response.Set resultSet = SessionManager.getInstance().getUserData().getResult().getSet();
                            SetUserData2015Request setUserDataRequest = new SetUserData2015Request();
                            setUserDataRequest.setCellulare(resultSet.getCellulare());
                            setUserDataRequest.setCognome(resultSet.getCognome());
                            setUserDataRequest.setNome(resultSet.getNome());
                            setUserDataRequest.setMail(resultSet.getMail());
                            // A yes choice maps to true or "S". Any other state, including no
                            // selection, where getCheckedRadioButtonId returns -1, maps to false
                            // or "N".
                            setUserDataRequest.setPrivacyEni(marketingGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_marketing_yes);
                            setUserDataRequest.setFlgPrivacyPartner(promoGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_promo_yes ? "S" : "N");
                            setUserDataRequest.setFlgPrivacyProf(profilingGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_profiling_yes ? "S" : "N");
                            setUserDataRequest.setFlgPrivacyAnalisi(analysisGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_analysis_yes ? "S" : "N");
                            setUserDataRequest.setToken(SessionManager.getInstance().getLoginSet().getToken());

                            ApiClient.getInstance(EniApplication.getAppContext()).setUserData(new SetUserDataCallback(new Handler(), activity, getFragmentManager())
                            {
                                @Override
                                public void onSuccess()
                                {
                                    // Writes the same four choices into the cached user data so
                                    // the session matches what was sent. The data is stored again
                                    // through setUserData before the next screen opens.
                                    GetUserData2015Response userData = SessionManager.getInstance().getUserData();
                                    GetUserData2015Response.Result result = userData.getResult();
                                    GetUserData2015Response.Set set = result.getSet();
                                    set.setPrivacyEni(marketingGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_marketing_yes);
                                    set.setFlgPrivacyPartner(promoGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_promo_yes ? "S" : "N");
                                    set.setFlgPrivacyProf(profilingGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_profiling_yes ? "S" : "N");
                                    set.setFlgPrivacyAnalisi(analysisGroup.getCheckedRadioButtonId() == R.id.step6_require_card_acc_personal_data_analysis_yes ? "S" : "N");
                                    result.setSet(set);
                                    userData.setResult(result);

                                    SessionManager.getInstance().setUserData(userData, getActivity(), new Handler());

                                    activity.hideProgress();
                                    openLoyaltyProgram(switchToLoyaltyArea);
                                }
                            }, setUserDataRequest);
                        }
                    }, confirmRequest);
                }
                else{
                    // The isShowing check keeps repeated taps from showing the same dialog
                    // instance twice.
                    if(!infoDialog.isShowing())
                        infoDialog.show(getFragmentManager(), null);
                }
            }
        });

        setupTouchToHideKeyboard(rootView);

        return rootView;
    }
}
