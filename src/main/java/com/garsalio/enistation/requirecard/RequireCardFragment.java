/*
 * Final step of the card request flow. It shows the conditions screen, and on confirm copies the
 * collected RequireCardRequest into the session's user data and saves it with setUserData. Only
 * after that save succeeds does it send the new-card request, so the two network calls are chained
 * through callbacks. A success dialog then clears the back stack and opens the home and loyalty
 * program screens. If the conditions are not accepted, an alert dialog appears instead and nothing
 * is sent.
 */
package com.garsalio.enistation.requirecard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.model.request.RequestNewCard2015Request;
import com.garsalio.enistation.model.request.RequireCardRequest;
import com.garsalio.enistation.model.request.SetUserData2015Request;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.NewCardCallback;
import com.garsalio.enistation.api.request.SetUserDataCallback;

/**
 * Last step of the card request: saves the user data and then requests the new card.
 */
public final class RequireCardFragment extends BaseFragment
{
    /**
     * indicatorView and confirmButton are looked up and used only in onCreateView.
     */
    private View indicatorView;
    private Button confirmButton;
    RadioButton acceptConditions;
    RequireCardRequest cardRequest;
    /**
     * Both dialogs are kept in fields so the dismiss listeners built inside them can reach the
     * instance that was shown.
     */
    BaseDialogFragment confirmDialog;

    BaseDialogFragment submittedDialog;

    /**
     * A value set here before attachment is overwritten, because onAttach always assigns
     * cardRequest.
     */
    public void setCardRequest(RequireCardRequest cardRequest)
    {
        this.cardRequest = cardRequest;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Bundle bundle = this.getArguments();

        // The request built by earlier steps arrives as a serializable argument; without it an
        // empty RequireCardRequest is used, and the rest of this class reads from that.
        if ((bundle != null) && (bundle.containsKey("require_card_request")))
        {
            this.cardRequest = (RequireCardRequest) bundle
                    .getSerializable("require_card_request");
        }
        else
        {
            this.cardRequest = new RequireCardRequest();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Tracking runs only on first creation; a recreated fragment gets a non-null saved state
        // and is not counted twice.
        if (savedInstanceState == null)
        {
            AnalyticsTracker.getInstance().trackCardPrivacy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.step6_require_card_fragment, container, false);
        indicatorView = rootView.findViewById(R.id.require_card_ind6);
        confirmButton = (Button) rootView.findViewById(R.id.step6_require_card_btn_confirm);
        acceptConditions = (RadioButton) rootView.findViewById(R.id.step6_require_card_acc_conditions);
        // The step indicator is shown disabled, and the conditions start accepted, so a first tap
        // on confirm goes straight to saving.
        indicatorView.setEnabled(false);
        acceptConditions.setChecked(true);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An unchecked conditions box stops the flow with an alert asking to complete
                // empty fields; no request is sent.
                if (!acceptConditions.isChecked())
                {
                    // The loop body runs at most once: a new dialog is built when none exists or
                    // the previous one is still showing, and a freshly built one is not showing,
                    // so the loop ends. Otherwise the already dismissed dialog is reused.
                    while (RequireCardFragment.this.confirmDialog == null
                            || RequireCardFragment.this.confirmDialog.isShowing())
                    {
                        RequireCardFragment.this.confirmDialog = new BaseDialogFragment()
                        {
                            @Override
                            public void setupViews(View rootView)
                            {
                                CustomFontButton dismissButton = (CustomFontButton) rootView
                                        .findViewById(R.id.btn_dialog_type1);
                                // setTtfName comes first because CustomFontButton builds its font
                                // span only inside setText when a font name is set; if the layout
                                // already gave the button text, that layout text is shown instead
                                // of this string.
                                dismissButton.setTtfName("EniTabLig.otf");
                                dismissButton.setText(R.string.string_confirm);
                                dismissButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {

                                        RequireCardFragment.this.confirmDialog.dismiss();
                                    }
                                });
                            }
                        };
                        // The arguments carry the layout, message, icon and message font under
                        // these keys for the dialog to use.
                        Bundle bundle = new Bundle();
                        bundle.putString("key_fonts_message", "EniTabLig.otf");
                        bundle.putInt("key_layout_id", R.layout.dialog_type_1);
                        bundle
                                .putInt("key_message_id", R.string.string_complete_empty_fields);
                        bundle.putInt("key_icon_id", R.drawable.ico_popup_alert);
                        RequireCardFragment.this.confirmDialog.setArguments(bundle);
                    }

                    // A null tag is passed, so the field, not the fragment manager, is how this
                    // dialog is reached again.
                    RequireCardFragment.this.confirmDialog.show(
                            RequireCardFragment.this.getFragmentManager(), null);
                }
                else
                {
                    // Progress is hidden before the save starts. It is shown again only from
                    // onSuccess in the card request callback.
                    RequireCardFragment.this.activity.showProgress(false);
                    // Starts from the user data held by SessionManager and overwrites only the
                    // fields this flow collected; the whole response is then wrapped in the save
                    // request.
                    final GetUserData2015Response response = SessionManager.getInstance().getUserData();
                    GetUserData2015Response.Set set = response.getResult().getSet();
                    set.setCodiceFiscale(RequireCardFragment.this.cardRequest.getFiscalCode());
                    //long
                    set.setDataNascita(Long.valueOf(RequireCardFragment.this.cardRequest.getBirthDate()));
                    set.setProvinciaNascita(RequireCardFragment.this.cardRequest.getBirthProvince());
                    set.setComuneNascita(RequireCardFragment.this.cardRequest.getBirthPlace());
                    set.setTipoDocumento(RequireCardFragment.this.cardRequest.getDocumentType());
                    set.setScadenzaDocumento(Long.valueOf(RequireCardFragment.this.cardRequest.getDocumentReleaseDate()));
                    set.setNumeroDocumento(RequireCardFragment.this.cardRequest.getDocumentNumber());
                    set.setEnteRilascio(RequireCardFragment.this.cardRequest.getDocumentReleasedBy());
                    set.setProvinciaRilascio(RequireCardFragment.this.cardRequest.getDocumentReleaseProvince());
                    set.setComuneRilascio(RequireCardFragment.this.cardRequest.getDocumentReleasePlace());
                    set.setIndirizzo(RequireCardFragment.this.cardRequest.getResidenceAddress());
                    set.setCivico(RequireCardFragment.this.cardRequest.getResidenceAddressNumber());
                    set.setCap(RequireCardFragment.this.cardRequest.getResidenceZipCode());
                    set.setProvincia(RequireCardFragment.this.cardRequest.getResidenceProvince());
                    set.setCitta(RequireCardFragment.this.cardRequest.getResidencePlace());
                    set.setProfessione(RequireCardFragment.this.cardRequest.getJob());
                    set.setSesso(RequireCardFragment.this.cardRequest.getGender());
                    // Booleans become "S" or "N"; for example, a request with children aged 6 to
                    // 10 only sends Figli "S", Figli6_10 "S" and the other three age flags "N".
                    set.setFigli(RequireCardFragment.this.cardRequest.isHasChildren() ? "S" : "N");
                    set.setFigli0_5(RequireCardFragment.this.cardRequest.isAgeChildrenUntil5() ? "S" : "N");
                    set.setFigli6_10(RequireCardFragment.this.cardRequest.isAgeChildren6_10() ? "S" : "N");
                    set.setFigli11_15(RequireCardFragment.this.cardRequest.isAgeChildren11_15() ? "S" : "N");
                    set.setFigli16(RequireCardFragment.this.cardRequest.isAgeChildren16over() ? "S" : "N");
                    set.setTipologiaCampagna(RequireCardFragment.this.cardRequest.getCampaignType());
                    // The card privacy flag is set to true because this branch is reached only
                    // with the conditions box checked.
                    set.setPrivacyCartaSi(true);
                    // An empty Facebook id is replaced by null, while a non-empty one is kept as
                    // it is.
                    if (set.getFacebookId() != null
                            && set.getFacebookId().length() != 0)
                    {
                        set.setFacebookId(set.getFacebookId());
                    }
                    else
                    {
                        set.setFacebookId(null);
                    }
                    response.getResult().setSet(set);

                    new StringBuilder().append(RequireCardFragment.this.getClass().getSimpleName())
                            .append(" setuserdata: ").append
                            (cardRequest);
                    // The token is read from the current login set, which must be present here
                    // because it is dereferenced without a check.
                    final SetUserData2015Request request = new SetUserData2015Request(response);
                    //Setting Token

                    request.setToken(SessionManager.getInstance().getLoginSet().getToken());

                    // The new-card request is sent only from this success callback, so a save that
                    // does not succeed never leads to a card request.
                    ApiClient.getInstance(EniApplication.getAppContext()).setUserData(new
                                    SetUserDataCallback(
                                    new Handler(), RequireCardFragment.this.activity, getFragmentManager())
                    {
                        @Override
                        public void onSuccess()
                        {
                            // Name, surname, phone and the Eni privacy flag are read back through
                            // SessionManager after it receives the saved response; the other
                            // fields come straight from cardRequest.
                            SessionManager.getInstance().setUserData(response,
                                    RequireCardFragment.this.getActivity(), new Handler());
                            // request2 is built fresh rather than from the saved response, and
                            // carries only identity, birth, product, promotion, campaign and
                            // privacy data.
                            final RequestNewCard2015Request request2 = new RequestNewCard2015Request();
                            request2.setNome(SessionManager.getInstance().getUserData().getResult().getSet().getNome());
                            request2.setCognome(SessionManager.getInstance().getUserData().getResult().getSet().getCognome());
                            request2.setSite(SessionManager.getInstance().getLoginSet().getSiteCorrect());
                            request2.setCellulare(SessionManager.getInstance().getUserData().getResult().getSet().getCellulare());
                            request2.setCodiceFiscale(cardRequest.getFiscalCode());
                            if (SessionManager.getInstance().getUserData().getResult().getSet().getPrivacyEni())
                            {
                                request2.setPrivacyEni("S");
                            }
                            else
                            {
                                request2.setPrivacyEni("N");
                            }
                            request2.setComuneNascita(cardRequest.getBirthPlace());
                            request2.setDataNascita(Long.valueOf(cardRequest.getBirthDate()));
                            request2.setPromotionCode(cardRequest.getPromotionCode());
                            // Only null is tested, so an empty promotion code still marks the
                            // request with the PMVOUCHER promotion, and a null code leaves the
                            // promotion unset.
                            if (request2.getPromotionCode() != null) {
                                request2.setPromotion("PMVOUCHER");
                            }
                            request2.setProdotto(cardRequest.getProduct());
                            request2.setProvinciaNascita(cardRequest.getBirthProvince());
                            request2.setToken(SessionManager.getInstance().getLoginSet().getToken());
                            // Campaign type and gender go into both requests and are taken from
                            // cardRequest each time.
                            request2.setTipologiaCampagna(cardRequest.getCampaignType());
                            request2.setSesso(cardRequest.getGender());
                            ApiClient.getInstance(EniApplication.getAppContext()).newCard(new
                                    NewCardCallback(new Handler(), RequireCardFragment.this.activity,
                                    RequireCardFragment.this.getFragmentManager())
                            {
                                @Override
                                public void onSuccess()
                                {
                                    RequireCardFragment.this.activity.hideProgress();
                                    // Same build-once pattern as the alert: a new dialog is built
                                    // only when none exists or the previous one is still showing.
                                    while (RequireCardFragment.this.submittedDialog == null
                                            || RequireCardFragment.this.submittedDialog.isShowing())
                                    {
                                        RequireCardFragment.this.submittedDialog = new BaseDialogFragment()
                                        {
                                            @Override
                                            public void setupViews(View rootView)
                                            {
                                                CustomFontButton dismissButton = (CustomFontButton) rootView.findViewById(R
                                                        .id
                                                        .btn_dialog_type1);
                                                // This dialog uses the green button background and
                                                // the close label, unlike the confirm button of the
                                                // alert.
                                                dismissButton.setBackgroundResource(R.drawable
                                                        .selector_green_button_dialog_type1);
                                                dismissButton.setTtfName("EniTabLig.otf");
                                                dismissButton.setText(R.string.close);
                                                dismissButton.setOnClickListener(new View.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View v)
                                                    {
                                                        // Closing pops the entire back stack, since a null
                                                        // name with flag 1 (POP_BACK_STACK_INCLUSIVE)
                                                        // removes every entry, and then switches the
                                                        // activity to home and the loyalty program screen.
                                                        RequireCardFragment.this.submittedDialog.dismiss();
                                                        getActivity().getSupportFragmentManager().popBackStack(null, 1);
                                                        ((EniStation) getActivity()).showHome(true);
                                                        ((EniStation)getActivity()).showLoyaltyProgram();
                                                    }
                                                });
                                            }
                                        };
                                        Bundle bundle = new Bundle();
                                        // Two pipe-separated font names, the format that the
                                        // custom font views in this package split into one font
                                        // per pipe-separated text segment.
                                        bundle.putString("key_fonts_message",
                                                "EniTabLig.otf|EniTabBol.otf");
                                        bundle.putInt("key_message_id", R.string
                                                .step6_require_card_request_card_submitted);
                                        bundle.putInt("key_icon_id", R.drawable.ico_popup_check);
                                        bundle.putInt("key_layout_id", R.layout.dialog_type_1);
                                        RequireCardFragment.this.submittedDialog.setArguments(bundle);
                                    }

                                    // Shown with a null tag, so the submittedDialog field is the
                                    // only handle the dismiss listener has on it.
                                    RequireCardFragment.this.submittedDialog.show(
                                            RequireCardFragment.this.getFragmentManager(), null);
                                }
                            }, request2);
                        }
                    }, request);
                }
            }
        });
        // Registers the inherited keyboard-hiding touch handling on the whole inflated layout
        // before it is returned.
        setupTouchToHideKeyboard(rootView);
        return rootView;
    }
}
