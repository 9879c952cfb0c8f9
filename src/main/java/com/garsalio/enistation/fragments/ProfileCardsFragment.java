/*
 * Shows the user's cards as inflated rows, lets the user attach a new card by code, and decides
 * whether to offer the card-request entry point. onCreateView wires the views, sets pendingLoads
 * to 2 and starts two server calls: the card-request lookup and loadCards. Both calls report to
 * onLoadFinished on error and on success, the card list only while the fragment is still attached.
 * Only the call that brings the counter to zero shows or hides the require-card container, using
 * the shared cards and cardRequests fields. A successful add reloads the list with clearFirst set,
 * and every dialog is an anonymous BaseDialogFragment configured through an argument bundle.
 */
package com.garsalio.enistation.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontCheckBox;
import com.garsalio.enistation.custom.CustomFontEditText;
import com.garsalio.enistation.custom.CustomFontTextView;
import com.garsalio.enistation.custom.CustomTypefaceSpan;
import com.garsalio.enistation.requirecard.RequireCardHomeFragment;
import com.garsalio.enistation.util2.Logger;
import com.garsalio.enistation.model.request.AssociateUserCardRequest;
import com.garsalio.enistation.model.response.Card;
import com.garsalio.enistation.model.response.CardListContent;
import com.garsalio.enistation.model.response.GetRequestCardResponse;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.CardListCallback;
import com.garsalio.enistation.api.request.RequestCardCallback;
import com.garsalio.enistation.api.request.SimpleCallback;
import com.garsalio.enistation.util.CardTypes;
import com.garsalio.enistation.util.FragmentNavigator;

public class ProfileCardsFragment extends BaseFragment {

    public static final String TAG = ProfileCardsFragment.class.getSimpleName();

    LinearLayout cardsList;
    CustomFontEditText cardCodeInput;
    CustomFontEditText fiscalCodeInput;
    private TextView tncText;
    View requireCardContainer;
    /**
     * Set while drawing the list when any card's online flag is exactly "false"; loadCards resets
     * it before each call so a reload does not inherit the previous result.
     */
    boolean hasOfflineCards;
    /**
     * Holds whichever single-button message was built last; buildMessageDialog overwrites it, and
     * that dialog's button dismisses through this field.
     */
    BaseDialogFragment messageDialog;
    BaseDialogFragment cardAddedDialog;
    BaseDialogFragment offlineCardsDialog;
    /**
     * Latest card list from the server; null until the first list arrives, and read by
     * onLoadFinished to decide the require-card container.
     */
    Card[] cards;
    /**
     * Card requests from the server, left unchanged when a response carries no request array; read
     * alongside cards by onLoadFinished.
     */
    GetRequestCardResponse.ArrayRichieste[] cardRequests;
    private CustomFontButton addCardButton;
    private CustomFontButton requireCardButton;
    /**
     * Count of outstanding initial loads. onCreateView sets it to 2 and each finished load
     * decrements it; only the decrement that lands on exactly 0 runs the visibility check, so a
     * later reload that takes it below zero does not run it again.
     */
    int pendingLoads;
    /**
     * Pager hosting this page; the offline-cards dialog's discover button moves it to page 1.
     */
    ViewPager viewPager;


    /**
     * Inflates one card row without attaching it, fills it from the card through CardTypes, and
     * returns it; returns null when the fragment has no activity.
     */
    private View createCardView(Card card) {

        View retValue = null;

        FragmentActivity act = getActivity();

        if (act != null) {

            LayoutInflater infalter = act.getLayoutInflater();

            // cardsList is passed only for layout params; loadCards attaches the row itself with
            // addView.
            ViewGroup parentView = (ViewGroup) infalter
                    .inflate(R.layout.item_listview_cards, cardsList, false);

            ImageView cardIcon = (ImageView) parentView.findViewById(R.id.icon_card_list_cards);

            CustomFontTextView descriptionCard = (CustomFontTextView) parentView
                    .findViewById(R.id.description_card_list_cards);

            CustomFontTextView codeCard = (CustomFontTextView) parentView
                    .findViewById(R.id.card_code_list_cards);

            CustomFontTextView levelCard = (CustomFontTextView) parentView
                    .findViewById(R.id.status_card_list_cards);

            CustomFontTextView offLineTag = (CustomFontTextView) parentView
                    .findViewById(R.id.tag_offline_list_cards);

            // The icon depends on both type and status, while the label uses only the type and the
            // level text only the status.
            cardIcon.setImageResource(CardTypes.getCardIcon(card.getCardType(), card.getCardStatus()));
            descriptionCard.setText(CardTypes.getCardLabel(card.getCardType()));
            codeCard.setText(act.getResources().getString(R.string.string_number_cards_list) + card.getCardCode());
            levelCard.setText(CardTypes.getCardLevel(card.getCardStatus()));

            // Only the exact string "true" hides the offline tag, and every other value shows it.
            // loadCards counts a card as offline only for exactly "false", so a value such as
            // "TRUE" shows the tag without triggering the offline dialog.
            if (card.getFlagCardOnline().equals("true")) {
                offLineTag.setVisibility(View.GONE);
            } else {
                offLineTag.setVisibility(View.VISIBLE);
            }

            retValue = parentView;
        }

        return retValue;
    }

    /**
     * The pager goes into an instance field, not into the arguments bundle, so a fragment the
     * system recreates starts with a null viewPager.
     */
    public static ProfileCardsFragment newInstance(ViewPager viewPager) {

        ProfileCardsFragment retValue = new ProfileCardsFragment();
        retValue.viewPager = viewPager;

        return retValue;
    }

    /**
     * Only builds the dialog and stores it in messageDialog. The caller must call show(). Every
     * single-button message in this fragment reuses this field.
     */
    final void buildMessageDialog(int messageResId, final int buttonTextResId) {

        messageDialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View rootView) {

                CustomFontButton btnCorrect = (CustomFontButton) rootView
                        .findViewById(R.id.btn_dialog_type1);

                btnCorrect.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
                btnCorrect.setTtfName("EniTabBol.otf");
                btnCorrect.setText(buttonTextResId);

                // The listener reads the messageDialog field at click time, so it dismisses
                // whichever dialog the field holds at that moment.
                btnCorrect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
            }

        };

        // The message is passed as a string resource id under key_message_id with a single font
        // name, unlike the card-added and offline dialogs, which pass a built string with three
        // font names.
        Bundle argsMessageDialog = new Bundle();
        argsMessageDialog.putInt("key_message_id",
                messageResId);
        argsMessageDialog.putString("key_fonts_message",
                "EniTabLig.otf");
        argsMessageDialog.putInt("key_icon_id",
                R.drawable.ico_popup_delete);
        argsMessageDialog.putInt("key_layout_id",
                R.layout.dialog_type_1);
        messageDialog.setArguments(argsMessageDialog);

    }

    /**
     * Fetches the card list and redraws cardsList. clearFirst is false for the first load from
     * onCreateView and true after a card is added. When true it removes the old rows first and
     * skips the offline-cards dialog, which is only offered on the first load.
     */
    private void loadCards(final boolean clearFirst) {

        activity.showProgress(false);
        // Reset before the call so the flag reflects only the list about to arrive.
        hasOfflineCards = false;

        // Card list
        ApiClient.getInstance(getActivity().getApplicationContext()).getCardList(
                new CardListCallback(new Handler(),
                        activity, getActivity().getSupportFragmentManager()) {

                    // Each error path decrements pendingLoads before the base class reports the
                    // error, so a failed card list still lets the finished request lookup decide
                    // the container from cardRequests alone.
                    @Override
                    public void showStatusError(int status) {
                        onLoadFinished();
                        super.showStatusError(status);
                    }

                    @Override
                    public void showErrorMessage(String errorMessage) {
                        onLoadFinished();
                        super.showErrorMessage(errorMessage);
                    }

                    @Override
                    public void showException(Throwable exception) {
                        onLoadFinished();
                        super.showException(exception);
                    }


                    @Override
                    public void onCardsLoaded(
                            final CardListContent cardListSet) {

                        // Progress is hidden before the attachment check; a detached fragment
                        // stops here without touching views or pendingLoads.
                        activity.hideProgress();
                        if (getActivity() == null) return;

                        if (cardListSet != null && cardListSet.getCardListSet() != null) {

                            // Stored before onLoadFinished so the visibility check, if this is the
                            // last load to finish, sees this list.
                            cards = cardListSet.getCardListSet().getArrayCard();
                            onLoadFinished();

                            // Without clearing, a reload would append the new rows after the old
                            // ones and show each card twice.
                            if (clearFirst)
                                cardsList.removeAllViews();

                            for (int i = 0; i < cards.length; i++) {
                                // Exact comparison with "false", the only value that marks a card
                                // offline for the dialog below.
                                if (cards[i].getFlagCardOnline().equals("false")) {
                                    hasOfflineCards = true;
                                }

                                if (cardsList != null) {
                                    cardsList.addView(createCardView(cards[i]));
                                }
                            }

                            cardsList.invalidate();

                            // Offered only on the first load, only when at least one card is
                            // offline, and only while the stored preference allows it; it defaults
                            // to true when never written.
                            if (!clearFirst && hasOfflineCards) {
                                SessionManager.getInstance();
                                if (getActivity().getSharedPreferences("session_preferences", Context.MODE_PRIVATE)
                                        .getBoolean("key_show_offline_cards_dialog", true)) {
                                    String offlineMessageDialog = getActivity().getResources().getString(R.string.msg_offline_cards_dialog_profile);
                                    // The message and the font list passed below both have three
                                    // pipe-separated parts; the user's first name is the middle
                                    // part, paired with the bold font name.
                                    offlineMessageDialog = "ciao |" + SessionManager.getInstance().getUserData().getResult().getSet().getNome() + "|, "
                                            + ""
                                            + " " + offlineMessageDialog;

                                    offlineCardsDialog = new BaseDialogFragment() {
                                        @Override
                                        public void setupViews(final View rootView) {

                                            CustomFontButton btnDiscover = (CustomFontButton) rootView
                                                    .findViewById(R.id.btn_discover_more_profile_dialog_cards);
                                            CustomFontButton btnCancel = (CustomFontButton) rootView
                                                    .findViewById(R.id.btn_cancel_profile_dialog_cards);

                                            final CustomFontCheckBox dontShowDialogAgain = (CustomFontCheckBox) rootView.
                                                    findViewById(R.id.dont_show_msg_dialog_cards_offline_profile);

                                            btnDiscover.setTtfName("EniTabBol.otf");
                                            btnCancel.setTtfName("EniTabBol.otf");
                                            btnDiscover.setText(R.string.discover_more);
                                            btnCancel.setText(R.string.cancel);

                                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Both buttons save the inverse of the checkbox, so
                                                    // ticking it saves false. The two buttons differ
                                                    // only in that discover also moves the pager.
                                                    SessionManager.getInstance().saveOfflineCardsDialogShown(getActivity(),
                                                            !dontShowDialogAgain.isChecked());
                                                    offlineCardsDialog.dismiss();
                                                }
                                            });

                                            btnDiscover.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    SessionManager.getInstance().saveOfflineCardsDialogShown(getActivity(),
                                                            !dontShowDialogAgain.isChecked());
                                                    offlineCardsDialog.dismiss();
                                                    viewPager.setCurrentItem(1);
                                                }
                                            });
                                        }

                                    };

                                    Bundle argsDiscoverDialog = new Bundle();
                                    argsDiscoverDialog.putString("key_message_string",
                                            offlineMessageDialog);
                                    argsDiscoverDialog.putString("key_fonts_message",
                                            "EniTabLig.otf|EniTabBol.otf|EniTabLig.otf");
                                    argsDiscoverDialog.putInt("key_icon_id",
                                            R.drawable.ico_popup_alert);
                                    argsDiscoverDialog.putInt("key_layout_id",
                                            R.layout.dialog_cards_offline_profile);
                                    offlineCardsDialog.setArguments(argsDiscoverDialog);
                                    // The field keeps the instance so the button listeners above
                                    // can dismiss it.
                                    offlineCardsDialog.show(getActivity().getSupportFragmentManager(), null);
                                }
                            }
                        } else {
                            // An empty or missing card set still counts as a finished load; cards
                            // keeps its previous value, null on the first load.
                            onLoadFinished();
                            Logger.debug(TAG);
                        }

                    }
                });
    }

    /**
     * Decrements pendingLoads. On reaching exactly zero it hides the require-card container if any
     * card or any request has type P, PA or PV, and otherwise shows it. Cards are checked first
     * and the first match returns. For example, a single card of type PV hides it in the card
     * loop. With no cards and one request of type PA, the request loop hides it. With both arrays
     * null the container becomes visible.
     */
    private void onLoadFinished() {
        if (--pendingLoads == 0) {
            if (cards != null)
                for (Card card : cards) {
                    if (card.getCardType().equals("P")
                            || card.getCardType().equals("PA")
                            || card.getCardType().equals("PV")) {
                        requireCardContainer.setVisibility(View.GONE);
                        return;
                    }
                }
            if (cardRequests != null)
                for (GetRequestCardResponse.ArrayRichieste request : cardRequests) {
                    if (request.getTipologia_carta().equals("P") ||
                            request.getTipologia_carta().equals("PA") ||
                            request.getTipologia_carta().equals("PV")) {
                        requireCardContainer.setVisibility(View.GONE);
                        return;
                    }
                }
            requireCardContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.profile_cards, container, false);
        // A page the pager's adapter restores is built without newInstance: its container is the pager.
        if (viewPager == null && container instanceof ViewPager) viewPager = (ViewPager) container;
        cardsList = (LinearLayout) rootView
                .findViewById(R.id.profile_cards_list);
        cardCodeInput = (CustomFontEditText) rootView
                .findViewById(R.id.profile_cards_add_input);
        tncText = (TextView) rootView.findViewById(R.id.profile_cards_tnc);
        addCardButton = (CustomFontButton) rootView.findViewById(R.id.profile_card_btn);
        fiscalCodeInput = (CustomFontEditText) rootView.findViewById(R.id.profile_cards_fiscal_code);
        requireCardContainer = rootView.findViewById(R.id.profile_cards_container_require_card);
        requireCardButton = (CustomFontButton) rootView.findViewById(R.id.profile_card_require_btn);
        // Hidden until both initial loads finish and onLoadFinished decides.
        requireCardContainer.setVisibility(View.GONE);

        setupTouchToHideKeyboard(rootView);

        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean errorsFound = false;

                // CARD CODE
                if (cardCodeInput.isEmpty()) {
                    errorsFound = true;
                    // The error background stays until the next tap on the add button resets it.
                    cardCodeInput.setBackgroundResource(R.drawable.bg_edittext_error);
                } else {
                    cardCodeInput.setBackgroundResource(R.drawable.bg_white_login);
                }

                if (errorsFound) {
                    buildMessageDialog(R.string.msg_empty_cardcode_profile, R.string.string_continue);
                    messageDialog.show(getActivity().getSupportFragmentManager(), null);

                } else {
                    activity.showProgress(false);
                    // Token and site come from the login set, and name and surname from the stored
                    // user data, which this code assumes is present.
                    AssociateUserCardRequest data = new AssociateUserCardRequest();
                    data.setToken(SessionManager.getInstance().getLoginSet().getToken());
                    data.setSite(SessionManager.getInstance().getLoginSet().getSiteCorrect());
                    data.setCodCarta(cardCodeInput.getText().toString());
                    // The field is visible only when no fiscal code is stored, so the typed value
                    // is used then and the stored one otherwise.
                    if (fiscalCodeInput.getVisibility() == View.VISIBLE) {
                        data.setCodiceFiscale(fiscalCodeInput.getText().toString());
                    } else {
                        data.setCodiceFiscale(SessionManager.getInstance().getUserData().getResult().getSet().getCodiceFiscale());
                    }
                    data.setCognome(SessionManager.getInstance().getUserData().getResult().getSet().getCognome());
                    data.setNome(SessionManager.getInstance().getUserData().getResult().getSet().getNome());

                    ApiClient.getInstance(getActivity().getApplicationContext()).associateUserCard(new SimpleCallback(new Handler(), activity, getActivity().getSupportFragmentManager()) {
                        @Override
                        public void onSuccess() {

                            AnalyticsTracker.getInstance().trackAddCard();

                            activity.hideProgress();
                            if (getActivity() == null) return;

                            // The success dialog uses the green button style and the check icon,
                            // with the same three-part message format as the offline dialog.
                            cardAddedDialog = new BaseDialogFragment() {
                                @Override
                                public void setupViews(View view) {

                                    CustomFontButton btnNext = (CustomFontButton) view
                                            .findViewById(R.id.btn_dialog_type1);

                                    btnNext.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                                    btnNext.setTtfName("EniTabBol.otf");
                                    btnNext.setText(R.string.string_continue);

                                    btnNext.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cardAddedDialog.dismiss();
                                        }
                                    });
                                }
                            };
                            // The name is the middle of three pipe-separated parts, matching the
                            // three font names below; the resource message is appended after a
                            // space.
                            String cardAddedMessage = "grazie |" + SessionManager.getInstance().getUserData().getResult().getSet().getNome() + "|!";
                            cardAddedMessage = cardAddedMessage + " " + getActivity().getResources().getString(R.string.msg_card_added_profile);
                            Bundle argsAddCardDialog = new Bundle();
                            argsAddCardDialog.putString("key_message_string", cardAddedMessage);
                            argsAddCardDialog.putString("key_fonts_message",
                                    "EniTabLig.otf|EniTabBol.otf|EniTabLig.otf");
                            argsAddCardDialog.putInt("key_icon_id",
                                    R.drawable.ico_popup_check);
                            argsAddCardDialog.putInt("key_layout_id",
                                    R.layout.dialog_type_1);

                            cardAddedDialog.setArguments(argsAddCardDialog);
                            cardAddedDialog.show(getActivity().getSupportFragmentManager(), null);
                            // Reloads with clearFirst true, so the list is redrawn from scratch
                            // and the offline dialog is not offered again.
                            loadCards(true);
                            cardCodeInput.setText("");
                            // Once a card is accepted, the typed fiscal code is written back into
                            // the stored user data and the field is hidden. Later additions then
                            // take the stored value through the else branch above.
                            if (fiscalCodeInput.getVisibility() == View.VISIBLE) {
                                GetUserData2015Response userData = SessionManager.getInstance().getUserData();
                                GetUserData2015Response.Result result = userData.getResult();
                                GetUserData2015Response.Set set = userData.getResult().getSet();
                                set.setCodiceFiscale(fiscalCodeInput.getText().toString());
                                result.setSet(set);
                                userData.setResult(result);
                                SessionManager.getInstance().setUserData(userData, getActivity(), new Handler());
                                fiscalCodeInput.setVisibility(View.GONE);
                            }

                            Logger.debug(TAG);
                        }

                        @Override
                        public void showStatusError(int status) {
                            // All three failure paths show the same retry message and do not call
                            // the base implementations; only showException passes its argument on,
                            // to the logger.
                            activity.hideProgress();
                            if (getActivity() == null) return;
                            buildMessageDialog(R.string.msg_error_card_profile, R.string.try_again);
                            messageDialog.show(getActivity().getSupportFragmentManager(), null);

                            Logger.info(TAG);
                        }

                        @Override
                        public void showErrorMessage(String errorMessage) {
                            activity.hideProgress();
                            if (getActivity() == null) return;
                            buildMessageDialog(R.string.msg_error_card_profile, R.string.try_again);
                            messageDialog.show(getActivity().getSupportFragmentManager(), null);

                            Logger.debug(TAG);
                        }

                        @Override
                        public void showException(Throwable exception) {
                            activity.hideProgress();
                            if (getActivity() == null) return;
                            buildMessageDialog(R.string.msg_error_card_profile, R.string.try_again);
                            messageDialog.show(getActivity().getSupportFragmentManager(), null);

                            Logger.error(exception, TAG);
                        }

                    }, data);
                }
            }
        });

        requireCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card-request flow with a null argument through FragmentNavigator,
                // passing this fragment and the section title resource.
                RequireCardHomeFragment fragment = RequireCardHomeFragment.newInstance((String) null);
                FragmentNavigator.showFragment(getActivity(), ProfileCardsFragment.this, fragment, true, R.string.require_card_title_section);
            }
        });

        // Builds the terms text. The first occurrence of the highlighted resource inside the full
        // text gets the highlight colour and medium italic, and the text before and after it gets
        // light italic. indexOf returns -1 when the highlighted string is absent and setSpan
        // rejects a negative start, so the highlighted resource must be a substring of the full
        // one.
        String tnc = getResources().getString(R.string.profile_cards_tnc_highlighted);
        String fullTnc = getResources().getString(R.string.profile_cards_tnc);
        Spannable spannable = new SpannableStringBuilder(fullTnc);
        int start = fullTnc.indexOf(tnc);
        int end = start + tnc.length();
        Typeface tnItalicBold = Typeface.createFromAsset(getResources().getAssets(), "Roboto_MediumItalic.ttf");
        Typeface tnItalic = Typeface.createFromAsset(getResources().getAssets(), "Roboto_LightItalic.ttf");
        spannable.setSpan(new CustomTypefaceSpan("", tnItalic), 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("", tnItalic), end, fullTnc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txtcolor_tnc_highlight)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("", tnItalicBold), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tncText.setText(spannable);

        // Set before either request starts, since each callback decrements it; the two calls may
        // finish in either order.
        pendingLoads = 2;
        activity.showProgress(false);
        ApiClient.getInstance(EniApplication.getAppContext()).getRequestCard(new RequestCardCallback(new Handler(),
                activity, getFragmentManager()) {
            @Override
            public void showStatusError(int status) {
                onLoadFinished();
                super.showStatusError(status);
            }

            @Override
            public void showErrorMessage(String errorMessage) {
                onLoadFinished();
                super.showErrorMessage(errorMessage);
            }

            @Override
            public void showException(Throwable exception) {
                onLoadFinished();
                super.showException(exception);
            }

            @Override
            public void onRequestCard(GetRequestCardResponse response) {
                activity.hideProgress();
                // When the result has no set or no request array, cardRequests keeps its previous
                // value and the load still counts as finished.
                if (response.getResult().getSet() != null &&
                        response.getResult().getSet().getArray_richieste() != null)
                    cardRequests= response.getResult().getSet().getArray_richieste().getRichieste();
                onLoadFinished();
            }
        }, SessionManager.getInstance().getLoginSet().getToken(), SessionManager.getInstance().getLoginSet().getSiteCorrect());

        loadCards(false);

        // The fiscal code field is hidden only when stored user data has a fiscal code with at
        // least one non-space character. For example "ABC123" hides it, while null or "   ", which
        // becomes empty once spaces are removed, shows it.
        if (SessionManager.getInstance().getUserData() != null &&
                SessionManager.getInstance().getUserData().getResult().getSet().getCodiceFiscale() != null &&
                SessionManager.getInstance().getUserData().getResult().getSet().getCodiceFiscale().replace(" ", "").length() > 0) {
            fiscalCodeInput.setVisibility(View.GONE);
        } else {
            fiscalCodeInput.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

}
