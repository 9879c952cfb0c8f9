/*
 * Shows one promotion's details and lets a user with session data join it or redeem a promo code.
 * newInstance stores the promotion, site and slug ids as arguments, and onCreate reads them back.
 * onCreateView inflates the layout, asks ApiClient for the detail, and fills the title, image and
 * HTML description when the callback answers. A link in that HTML and the join button each open a
 * code-entry dialog; confirming sends either a voucher accrual or a set-promotion request, and
 * each response ends in a result dialog. Users without session data get a login prompt instead,
 * which can clear the back stack and open the loyalty area.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.PromotionDetailCallback;
import com.garsalio.enistation.api.request.SetPromotionCallback;
import com.garsalio.enistation.api.request.VoucherAccrualCallback;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontEditText;
import com.garsalio.enistation.custom.CustomFontWebView;
import com.garsalio.enistation.display.DisplayConfig;
import com.garsalio.enistation.fragments.loyalty.UnloggedLoyaltyFragment;
import com.garsalio.enistation.model.response.PromotionDetail;
import com.garsalio.enistation.model.response.SetPromotionSet;
import com.garsalio.enistation.util.FragmentNavigator;
import com.garsalio.enistation.pages.PageController;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment whose fields are shared with the many anonymous callbacks and click listeners nested in
 * onCreateView, which reach them through the outer instance. rootView, activity, uiHandler and
 * isFirstCreate are not declared here, so they come from BaseFragment.
 */
public final class PromotionDetailFragment extends BaseFragment {
    /**
     * titleView, imageView and descriptionView are assigned in onCreateView and written again by
     * the detail callback when the response arrives, so they are only meaningful while that
     * inflated view exists.
     */
    TextView titleView;
    ImageView imageView;
    CustomFontWebView descriptionView;
    /**
     * Rebuilt on every showLoginPrompt call; the field is how that dialog's own button listeners
     * reach the instance in order to dismiss it.
     */
    BaseDialogFragment loginPromptDialog;
    /**
     * Its visibility follows isJoinable() once a non-null detail loads, but its click listener is
     * attached in onCreateView before the response, so the listener is in place whatever the
     * visibility.
     */
    Button joinButton;
    private View joinedTitleContainer;
    /**
     * Code-entry dialog opened by the join button, replaced on each tap; its cancel and confirm
     * handlers dismiss it through this field.
     */
    BaseDialogFragment joinConfirmDialog;
    /**
     * Filled from the slug_id argument and sent with the set-promotion request, which uses it
     * instead of promotionId.
     */
    String slugId;
    /**
     * Result dialog for the set-promotion request; each of its four response handlers overwrites
     * it with a new instance before showing it.
     */
    BaseDialogFragment messageDialog;
    /**
     * Made visible only when a non-null detail arrives; a null detail leaves it in whatever state
     * the layout declares.
     */
    View detailContainer;
    /**
     * Code-entry dialog opened from the promo code link in the description, rebuilt on each link
     * tap.
     */
    BaseDialogFragment promoCodeDialog;
    /**
     * Points at the input of the most recent promo code dialog, so the accrual success dialog,
     * built after that entry dialog is gone, can still empty it.
     */
    CustomFontEditText promoCodeInput;
    /**
     * Result dialog for the voucher accrual request, overwritten on every response.
     */
    BaseDialogFragment codeMessageDialog;
    /**
     * Identifies the promotion for the detail request only; neither the join nor the voucher
     * request reads it.
     */
    private String promotionId;
    /**
     * Passed to both the detail and set-promotion requests; voucher accrual takes the site code
     * from SessionManager instead.
     */
    String siteId;

    /**
     * Reads back the three ids stored by newInstance under the same keys. getArguments() returns
     * null for an instance created without arguments, so these lookups need newInstance or an
     * equivalent setArguments call first. A key that was never stored, or was stored as null,
     * yields null.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        promotionId = getArguments().getString("Promotion_id");
        siteId = getArguments().getString("site_id");
        slugId= getArguments().getString("slug_id");
    }

    /**
     * Inflates the layout, starts the detail request and wires the join button, then returns the
     * view before any response arrives. All content filling happens later in the detail callback,
     * so until then the view shows only what the layout declares.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // the lookups below all search this inherited rootView.
        rootView = layoutInflater.inflate(R.layout.detail_promotion, viewGroup, false);
        detailContainer = rootView.findViewById(R.id.container_details_promotion);
        titleView = (TextView) rootView.findViewById(R.id.name_details_promotion);
        imageView = (ImageView) rootView.findViewById(R.id.image_details_promotion);
        descriptionView = (CustomFontWebView) rootView.findViewById(R.id.description_details_promotion);
        joinButton = (Button) rootView.findViewById(R.id.btn_join_promotion);
        joinedTitleContainer = rootView.findViewById(R.id.container_title_joined_promotion);

        // The request is bracketed: showProgress(false) runs before it, and every result
        // handler calls activity.hideProgress(). A new result path needs the same call.
        activity.showProgress(false);
        // Requests the detail identified by the trailing siteId and promotionId arguments from the
        // ApiClient singleton, obtained with the application context. The callback receives a new
        // Handler bound to the current thread's looper, which is the main thread during
        // onCreateView, along with the activity and the activity's fragment manager.
        ApiClient.getInstance(getActivity().getApplicationContext())
                .getPromotionDetail(new PromotionDetailCallback(new Handler(), activity,
                                getActivity().getSupportFragmentManager()) {
                            // Runs when the detail request answers. It hides progress first, so a
                            // null detail only removes the indicator and leaves the container
                            // untouched. A non-null detail fills every view, installs the link
                            // listener and decides whether the join button shows.
                            @Override
                            public final void onPromotionDetailLoaded(final PromotionDetail
                                                                               promotionDetail) {

                                // Called before the null check so the indicator is removed on both
                                // branches; skipping it would leave progress showing after a null
                                // detail.
                                activity.hideProgress();
                                if (promotionDetail != null) {
                                    new StringBuilder("Performed: ").append(promotionDetail.getId());
                                    detailContainer.setVisibility(View.VISIBLE);
                                    // The image loads asynchronously through the shared
                                    // ImageLoader with the display options for big logos, so it
                                    // may appear after the text.
                                    ImageLoader.getInstance().displayImage(promotionDetail.getImageUrl(), imageView, DisplayConfig.logoBigOptions);
                                    titleView.setText(promotionDetail.getTitle());
                                    // Renders the description as HTML using four font files given
                                    // by name. The links this HTML contains are what trigger the
                                    // two PageController methods set up next.
                                    descriptionView.loadFontHtml("HelveticaNeueLTStd-Roman.otf",
                                            "HelveticaNeueLTStd-Bd.otf", "HelveticaNeueLTStd-MdIt.otf",
                                            "HelveticaNeueLTStd-BdIt.otf", promotionDetail.getDescription());

                                     // Both actions come from links in the description HTML.
                                     // onEniStationLink() opens travel services. onPromoCodeLink() opens the promo code
                                     // dialog for a logged-in user, or the login prompt otherwise.
                                     descriptionView.setActionListener(new PageController() {
                                           @Override
                                           public final void onEniStationLink() {
                                               // Pushes TravelServicesFragment through
                                               // FragmentNavigator, with this fragment as the
                                               // origin and travel_services as the title resource.
                                               TravelServicesFragment servicesFragment = new TravelServicesFragment();
                                               FragmentNavigator.showFragment(getActivity(), PromotionDetailFragment.this,
                                                       servicesFragment, true, R.string.travel_services);
                                               ActivityProgressListener progressListener = activity;

                                           }

                                           @Override
                                           public final void onPromoCodeLink() {
                                               // Session data decides the branch. With it, a new
                                               // code-entry dialog is built and shown. Without it,
                                               // the login prompt appears and no request is sent.
                                               SessionManager sessionManager = SessionManager.getInstance();

                                               if (sessionManager.hasUserData()) {
                                                   // A fresh dialog object is created on each link tap
                                                   // and stored in the field before it is shown,
                                                   // because the cancel and confirm listeners inside
                                                   // dismiss it through that field.
                                                   promoCodeDialog = new BaseDialogFragment() {
                                                       @Override
                                                       public void setupViews(View view) {
                                                           // All four views come from the layout passed as
                                                           // key_layout_id below, dialog_join_promotion, so
                                                           // that layout must contain these ids or the casts
                                                           // and calls fail.
                                                           CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_ok_dialog_join_promotion);
                                                           CustomFontButton cancel = (CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_join_promotion);
                                                           final CustomFontEditText promotionInput = (CustomFontEditText) view.findViewById(R.id.promotion_code_dialog_join_promotion);
                                                           final View registerErrorContainer = view.findViewById(R.id.join_prom_dialog_reg_error_container);
                                                           // Copied to the field because the success dialog of
                                                           // the accrual request, built after this dialog is
                                                           // dismissed, clears the typed code through it.
                                                           promoCodeInput = promotionInput;
                                                           ok.setTtfName("EniTabBol.otf");
                                                           cancel.setTtfName("EniTabBol.otf");
                                                           ok.setText(R.string.string_confirm);
                                                           cancel.setText(R.string.cancel);
                                                           cancel.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   promoCodeDialog.dismiss();
                                                               }
                                                           });
                                                           ok.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   final String promoCode;


                                                                   // An empty code keeps the dialog open, swaps the
                                                                   // input to the error background and reveals the
                                                                   // error row; no request is made, so the user can
                                                                   // correct and confirm again.
                                                                   if (promotionInput.isEmpty()) {
                                                                       promotionInput.setBackgroundResource(R.drawable.bg_edittext_error);
                                                                       registerErrorContainer.setVisibility(View.VISIBLE);
                                                                   } else {
                                                                       // A non-empty code restores the normal background,
                                                                       // hides the error row and closes the dialog. The
                                                                       // text is then read from the same input object
                                                                       // before the request goes out.
                                                                       promotionInput.setBackgroundResource(R.drawable.bg_white_login);
                                                                       registerErrorContainer.setVisibility(View.GONE);
                                                                       promoCodeDialog.dismiss();

                                                                       promoCode = promotionInput.getText().toString();

                                                                       // Opens the progress bracket for the accrual
                                                                       // request; each of the four callback methods below
                                                                       // calls hideProgress as its first step.
                                                                       activity.showProgress(false);
                                                                       // Voucher accrual is keyed by the session's site
                                                                       // code and login token plus the typed code, not by
                                                                       // this promotion's ids. The token is read at confirm
                                                                       // time, after hasUserData was checked when the link
                                                                       // was tapped. The callback gets the inherited
                                                                       // uiHandler and this fragment's own fragment
                                                                       // manager.
                                                                       ApiClient.getInstance(PromotionDetailFragment.this.getActivity())
                                                                               .voucherAccrual(new VoucherAccrualCallback(uiHandler, activity,
                                                                                       PromotionDetailFragment.this.getFragmentManager()) {
                                                                                   @Override
                                                                                   public final void onSuccess() {

                                                                                       activity.hideProgress();
                                                                                       codeMessageDialog = new BaseDialogFragment() {
                                                                                           @Override
                                                                                           public void setupViews(View view) {
                                                                                               CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                                                                                               ok.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                                                                                               ok.setTtfName("EniTabLig.otf");
                                                                                               ok.setText(R.string.close);
                                                                                               ok.setOnClickListener(new View.OnClickListener() {
                                                                                                   @Override
                                                                                                   public void onClick(View view) {
                                                                                                       // The flag is fixed to true, so closing the success
                                                                                                       // dialog always empties the stored code input before
                                                                                                       // dismissing.
                                                                                                       boolean success = true;
                                                                                                       if (success == true) {
                                                                                                           promoCodeInput.setText("");
                                                                                                       }
                                                                                                       codeMessageDialog.dismiss();
                                                                                                   }
                                                                                               });
                                                                                           }
                                                                                       };
                                                                                       // These arguments select the message, icon, layout
                                                                                       // and font for BaseDialogFragment. The layout given
                                                                                       // here, dialog_type_1, must contain the
                                                                                       // btn_dialog_type1 button that setupViews looks up
                                                                                       // above.
                                                                                       Bundle args = new Bundle();
                                                                                       args.putString("key_fonts_message", "EniTabLig.otf");
                                                                                       args.putInt("key_message_id", R.string.msg_success_dialog_ins_promo_code);
                                                                                       args.putInt("key_icon_id", R.drawable.ico_popup_check);
                                                                                       args.putInt("key_layout_id", R.layout.dialog_type_1);
                                                                                       codeMessageDialog.setArguments(args);
                                                                                       // getActivity() returns null once the fragment has
                                                                                       // detached, and a network response can arrive after
                                                                                       // that, so the dialog is shown only while an
                                                                                       // activity is attached. Progress was already hidden
                                                                                       // either way.
                                                                                       if (PromotionDetailFragment.this.getActivity() != null)
                                                                                           codeMessageDialog.show(PromotionDetailFragment.this.getActivity().getSupportFragmentManager(), null);
                                                                                   }

                                                                                   @Override
                                                                                   public void showStatusError(int errorResult) {
                                                                                       activity.hideProgress();
                                                                                       codeMessageDialog = new BaseDialogFragment() {
                                                                                           @Override
                                                                                           public void setupViews(View view) {
                                                                                               CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                                                                                               ok.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
                                                                                               ok.setTtfName("EniTabLig.otf");
                                                                                               ok.setText(R.string.try_again);
                                                                                               ok.setOnClickListener(new View.OnClickListener() {
                                                                                                   @Override
                                                                                                   public void onClick(View view) {
                                                                                                       // The flag is false, so the guarded clear never runs
                                                                                                       // and the failed code stays in the input that
                                                                                                       // promoCodeInput points at.
                                                                                                       boolean success = false;
                                                                                                       if (success == true) {
                                                                                                           promoCodeInput.setText("");
                                                                                                       }
                                                                                                       codeMessageDialog.dismiss();
                                                                                                   }
                                                                                               });
                                                                                           }
                                                                                       };
                                                                                       Bundle args = new Bundle();
                                                                                       args.putString("key_fonts_message", "EniTabLig.otf");
                                                                                       args.putInt("key_message_id", R.string.msg_error_dialog_ins_promo_code);
                                                                                       args.putInt("key_icon_id", R.drawable.ico_popup_delete);
                                                                                       args.putInt("key_layout_id", R.layout.dialog_type_1);
                                                                                       codeMessageDialog.setArguments(args);
                                                                                       if (PromotionDetailFragment.this.getActivity() != null)
                                                                                           codeMessageDialog.show(PromotionDetailFragment.this.getActivity().getSupportFragmentManager(), null);

                                                                                   }

                                                                                   @Override
                                                                                   public void showErrorMessage(String str) {
                                                                                       activity.hideProgress();
                                                                                       codeMessageDialog = new BaseDialogFragment() {
                                                                                           @Override
                                                                                           public void setupViews(View view) {
                                                                                               CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                                                                                               ok.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
                                                                                               ok.setTtfName("EniTabLig.otf");
                                                                                               ok.setText(R.string.try_again);
                                                                                               ok.setOnClickListener(new View.OnClickListener() {
                                                                                                   @Override
                                                                                                   public void onClick(View view) {
                                                                                                       boolean success = false;
                                                                                                       if (success == true) {
                                                                                                           promoCodeInput.setText("");
                                                                                                       }
                                                                                                       codeMessageDialog.dismiss();
                                                                                                   }
                                                                                               });
                                                                                           }
                                                                                       };
                                                                                       Bundle args = new Bundle();
                                                                                       args.putString("key_fonts_message", "EniTabLig.otf");
                                                                                       args.putInt("key_message_id", R.string.msg_error_dialog_ins_promo_code);
                                                                                       args.putInt("key_icon_id", R.drawable.ico_popup_delete);
                                                                                       args.putInt("key_layout_id", R.layout.dialog_type_1);
                                                                                       codeMessageDialog.setArguments(args);
                                                                                       if (PromotionDetailFragment.this.getActivity() != null)
                                                                                           codeMessageDialog.show(PromotionDetailFragment.this.getActivity().getSupportFragmentManager(), null);
                                                                                   }

                                                                                   @Override
                                                                                   public void showException(Throwable t) {
                                                                                       activity.hideProgress();
                                                                                       codeMessageDialog = new BaseDialogFragment() {
                                                                                           @Override
                                                                                           public void setupViews(View view) {
                                                                                               CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                                                                                               ok.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
                                                                                               ok.setTtfName("EniTabLig.otf");
                                                                                               ok.setText(R.string.try_again);
                                                                                               ok.setOnClickListener(new View.OnClickListener() {
                                                                                                   @Override
                                                                                                   public void onClick(View view) {
                                                                                                       boolean success = false;
                                                                                                       if (success == true) {
                                                                                                           promoCodeInput.setText("");
                                                                                                       }
                                                                                                       codeMessageDialog.dismiss();
                                                                                                   }
                                                                                               });
                                                                                           }
                                                                                       };
                                                                                       Bundle args = new Bundle();
                                                                                       args.putString("key_fonts_message", "EniTabLig.otf");
                                                                                       args.putInt("key_message_id", R.string.msg_error_dialog_ins_promo_code);
                                                                                       args.putInt("key_icon_id", R.drawable.ico_popup_delete);
                                                                                       args.putInt("key_layout_id", R.layout.dialog_type_1);
                                                                                       codeMessageDialog.setArguments(args);
                                                                                       if (PromotionDetailFragment.this.getActivity() != null)
                                                                                           codeMessageDialog.show(PromotionDetailFragment.this.getActivity().getSupportFragmentManager(), null);
                                                                                   }
                                                                               }
                                                                                       , SessionManager.getInstance().getSiteCode()
                                                                                       , SessionManager.getInstance().getLoginSet().getToken()
                                                                                       , promoCode);
                                                                   }
                                                               }
                                                           });

                                                       }
                                                   };
                                                   // The promo code dialog uses the join-promotion
                                                   // layout with the gift icon and the insert-code
                                                   // title. key_fonts_message carries two font file
                                                   // names separated by a pipe, as the join confirm
                                                   // dialog below also does.
                                                   Bundle args = new Bundle();
                                                   args.putString("key_fonts_message", "EniTabLig.otf|EniTabBol.otf");
                                                   args.putInt("key_message_id", R.string.title_tab_insert_promo_code);
                                                   args.putInt("key_icon_id", R.drawable.ico_popup_gift);
                                                   args.putInt("key_layout_id", R.layout.dialog_join_promotion);
                                                   promoCodeDialog.setArguments(args);
                                                   // Shown through the activity's fragment manager with
                                                   // no tag. getActivity() is not checked here because
                                                   // this runs from a link tap while the fragment's
                                                   // view is on screen.
                                                   promoCodeDialog.show(getActivity().getSupportFragmentManager(), null);
                                               }else{
                                                   // Without session data the user is asked to log in
                                                   // instead; no dialog field other than
                                                   // loginPromptDialog changes.
                                                   showLoginPrompt();
                                               }
                                           }

                                     });

                                    // Joinability comes only from the loaded detail. Until it
                                    // arrives, the button keeps its layout visibility, and the
                                    // click listener set below already works.
                                    if (promotionDetail.isJoinable()) {
                                        joinButton.setVisibility(View.VISIBLE);
                                    } else {
                                        joinButton.setVisibility(View.GONE);
                                    }

                                    // The detail view is reported to analytics by title only when
                                    // the inherited isFirstCreate flag is true, so a rebuild with
                                    // the flag cleared does not record it again.
                                    if (isFirstCreate) {
                                        AnalyticsTracker.getInstance().trackPromoDetail(promotionDetail.getTitle());

                                    }
                                }
                            }
                        }, siteId,promotionId);
        // Attached right after the request starts. The join request needs siteId and slugId, both
        // set in onCreate, and not the loaded detail, so a tap works even before the response
        // arrives.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SessionManager sessionManager = SessionManager.getInstance();
                // Without session data the login prompt opens and nothing is sent; the token
                // lookup further down runs only when hasUserData() was true.
                if(!sessionManager.hasUserData()){
                    showLoginPrompt();
                }else{
                    // Same code-entry layout as the promo link dialog, but its confirm sends a
                    // set-promotion request. It is rebuilt per tap and stored so its own listeners
                    // can dismiss it.
                    joinConfirmDialog = new BaseDialogFragment(){
                        @Override
                        public void setupViews(View view) {
                            final CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_ok_dialog_join_promotion);
                            CustomFontButton cancel = (CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_join_promotion);
                            final CustomFontEditText promotionInput = (CustomFontEditText) view.findViewById(R.id.promotion_code_dialog_join_promotion);
                            final View registerErrorContainer = view.findViewById(R.id.join_prom_dialog_reg_error_container);
                            ok.setTtfName("EniTabBol.otf");
                            cancel.setTtfName("EniTabBol.otf");
                            ok.setText(R.string.string_confirm);
                            cancel.setText(R.string.cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    joinConfirmDialog.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    final String promoCode;

                                    // An empty code keeps the dialog open and marks the input and
                                    // error row; only a non-empty code reaches the request.
                                    if (promotionInput.isEmpty()) {
                                            promotionInput.setBackgroundResource(R.drawable.bg_edittext_error);
                                        registerErrorContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        promotionInput.setBackgroundResource(R.drawable.bg_white_login);
                                        registerErrorContainer.setVisibility(View.GONE);


                                        // The dialog is dismissed before the text is read;
                                        // promotionInput is a captured reference to the view
                                        // object, so reading it afterwards still returns what was
                                        // typed.
                                        joinConfirmDialog.dismiss();

                                        promoCode = promotionInput.getText().toString();


                                        // Opens the progress bracket for the set-promotion
                                        // request. On success hideProgress runs after the dialog
                                        // is shown; on each failure path it runs first.
                                        activity.showProgress(false);
                                        // The request carries siteId, the login token read at
                                        // confirm time, slugId and the typed code. The callback
                                        // gets a fresh Handler bound to the main thread and the
                                        // activity's fragment manager.
                                        ApiClient.getInstance(PromotionDetailFragment.this.getActivity().getApplicationContext())
                                                .setPromotion(new SetPromotionCallback(new Handler(), activity,
                                                                PromotionDetailFragment.this.getActivity().getSupportFragmentManager()) {
                                                            // Success shows a dialog with a green continue
                                                            // button and the check icon. The join button and the
                                                            // detail views are left as they were.
                                                            @Override
                                                            public final void onSuccess(SetPromotionSet promotionSet) {

                                                                messageDialog = new BaseDialogFragment() {
                                                                    @Override
                                                                    public void setupViews(View view) {
                                                                        CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                                                                        ok.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                                                                        ok.setTtfName("EniTabLig.otf");
                                                                        ok.setText(R.string.string_continue);
                                                                        ok.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View view) {
                                                                                messageDialog.dismiss();
                                                                            }
                                                                        });
                                                                    }
                                                                };
                                                                Bundle args = new Bundle();
                                                                args.putString("key_fonts_message", "EniTabLig.otf");
                                                                args.putInt("key_message_id", R.string.msg_success_dialog_join_promotion);
                                                                args.putInt("key_icon_id", R.drawable.ico_popup_check);
                                                                args.putInt("key_layout_id", R.layout.dialog_type_1);
                                                                messageDialog.setArguments(args);
                                                                // The dialog appears only while an activity is
                                                                // attached. hideProgress on the next line runs
                                                                // regardless, so the indicator still clears if the
                                                                // fragment detached before the response.
                                                                if (PromotionDetailFragment.this.getActivity() != null)
                                                                    messageDialog.show(PromotionDetailFragment.this.getActivity().getSupportFragmentManager(), null);
                                                                activity.hideProgress();

                                                            }

                                                            @Override
                                                            public void showStatusError(int errorResult) {
                                                                activity.hideProgress();
                                                                messageDialog = new BaseDialogFragment() {
                                                                    @Override
                                                                    public void setupViews(View view) {
                                                                        CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                                                                        ok.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
                                                                        ok.setTtfName("EniTabLig.otf");
                                                                        ok.setText(R.string.try_again);
                                                                        ok.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View view) {
                                                                                messageDialog.dismiss();
                                                                            }
                                                                        });
                                                                    }
                                                                };
                                                                Bundle args = new Bundle();
                                                                args.putString("key_fonts_message", "EniTabLig.otf");
                                                                args.putInt("key_message_id", R.string.msg_error_dialog_join_promotion);
                                                                args.putInt("key_icon_id", R.drawable.ico_popup_delete);
                                                                args.putInt("key_layout_id", R.layout.dialog_type_1);
                                                                messageDialog.setArguments(args);
                                                                if (PromotionDetailFragment.this.getActivity() != null)
                                                                    messageDialog.show(PromotionDetailFragment.this.getActivity().getSupportFragmentManager(), null);

                                                            }

                                                            @Override
                                                            public void showErrorMessage(String str) {
                                                                activity.hideProgress();
                                                                messageDialog = new BaseDialogFragment() {
                                                                    @Override
                                                                    public void setupViews(View view) {
                                                                        CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                                                                        ok.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
                                                                        ok.setTtfName("EniTabLig.otf");
                                                                        ok.setText(R.string.try_again);
                                                                        ok.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View view) {
                                                                                messageDialog.dismiss();
                                                                            }
                                                                        });
                                                                    }
                                                                };
                                                                Bundle args = new Bundle();
                                                                args.putString("key_fonts_message", "EniTabLig.otf");
                                                                args.putInt("key_message_id", R.string.msg_error_dialog_join_promotion);
                                                                args.putInt("key_icon_id", R.drawable.ico_popup_delete);
                                                                args.putInt("key_layout_id", R.layout.dialog_type_1);
                                                                messageDialog.setArguments(args);
                                                                if (PromotionDetailFragment.this.getActivity() != null)
                                                                    messageDialog.show(PromotionDetailFragment.this.getActivity().getSupportFragmentManager(), null);
                                                            }

                                                            @Override
                                                            public void showException(Throwable t) {
                                                                activity.hideProgress();
                                                                messageDialog = new BaseDialogFragment() {
                                                                    @Override
                                                                    public void setupViews(View view) {
                                                                        CustomFontButton ok = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                                                                        ok.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
                                                                        ok.setTtfName("EniTabLig.otf");
                                                                        ok.setText(R.string.try_again);
                                                                        ok.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View view) {
                                                                                messageDialog.dismiss();
                                                                            }
                                                                        });
                                                                    }
                                                                };
                                                                Bundle args = new Bundle();
                                                                args.putString("key_fonts_message", "EniTabLig.otf");
                                                                args.putInt("key_message_id", R.string.msg_error_dialog_join_promotion);
                                                                args.putInt("key_icon_id", R.drawable.ico_popup_delete);
                                                                args.putInt("key_layout_id", R.layout.dialog_type_1);
                                                                messageDialog.setArguments(args);
                                                                if (PromotionDetailFragment.this.getActivity() != null)
                                                                    messageDialog.show(PromotionDetailFragment.this.getActivity().getSupportFragmentManager(), null);
                                                            }
                                                        }, siteId,
                                                        SessionManager.getInstance().getLoginSet().getToken(),
                                                        slugId,
                                                        promoCode);
                                    }
                                }
                            });

                        }
                    };
                    // The confirm-join message, gift icon and two pipe-separated font names go to
                    // the same dialog_join_promotion layout that setupViews above searches for its
                    // buttons, input and error row.
                    Bundle args = new Bundle();
                    args.putInt("key_message_id", R.string.msg_confirm_join_promotion);
                    args.putString("key_fonts_message", "EniTabLig.otf|EniTabBol.otf");
                    args.putInt("key_icon_id", R.drawable.ico_popup_gift);
                    args.putInt("key_layout_id", R.layout.dialog_join_promotion);
                    joinConfirmDialog.setArguments(args);
                    // getActivity() is used without a null check; this runs from a button tap on
                    // this fragment's view, so an activity is present at that moment.
                    joinConfirmDialog.show(getActivity().getSupportFragmentManager(), null);



                }
            }
        });
        return rootView;
    }

    /**
     * Builds a two-button dialog_type_2 prompt with the alert icon and the not-logged-in message;
     * callers send no request after it. The button held in recoveryPassword is labelled confirm
     * and navigates to the loyalty area. The one held in registration is labelled cancel and only
     * dismisses.
     */
    void showLoginPrompt(){
        loginPromptDialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View view) {
                // Both ids must exist in dialog_type_2, the layout passed below; the variable
                // names stand as they are, and the labels set next decide what the user sees.
                CustomFontButton recoveryPassword = (CustomFontButton) view.findViewById(R.id.btn_ok_dialog_type_2);
                CustomFontButton registration = (CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_type_2);
                recoveryPassword.setTtfName("EniTabBol.otf");
                registration.setTtfName("EniTabBol.otf");
                recoveryPassword.setText(R.string.string_confirm);
                registration.setText(R.string.cancel);
                registration.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        loginPromptDialog.dismiss();

                    }
                });
                recoveryPassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the prompt first, then clears navigation. popBackStack with a
                        // null name and flag 1, FragmentManager.POP_BACK_STACK_INCLUSIVE, pops
                        // every entry on the back stack. UnloggedLoyaltyFragment is then pushed
                        // with the loyalty_area title, so back navigation does not return to this
                        // detail.
                        loginPromptDialog.dismiss();
                        final UnloggedLoyaltyFragment fragment = new UnloggedLoyaltyFragment();
                        PromotionDetailFragment.this.getActivity().getSupportFragmentManager().popBackStack(null, 1);
                        FragmentNavigator.showFragment(PromotionDetailFragment.this.getActivity(), PromotionDetailFragment.this,
                                fragment, true, R.string.loyalty_area);

                    }
                });

            }
        };
        Bundle args = new Bundle();
        args.putInt("key_message_id", R.string.nologged_dialog_details_promotion);
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_icon_id", R.drawable.ico_popup_alert);
        args.putInt("key_layout_id", R.layout.dialog_type_2);
        loginPromptDialog.setArguments(args);
        // Shown without a null check on getActivity(), so callers must invoke this while the
        // fragment is attached, as the click handlers in onCreateView and the link listener do.
        loginPromptDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Factory that stores the three ids under the exact keys onCreate reads. They go into the
     * arguments Bundle rather than into fields because the framework keeps arguments when it
     * recreates a fragment, and plain fields would be lost. A null id is stored as null and read
     * back as null.
     */
    public static PromotionDetailFragment newInstance(final String promotionId, String siteId,String slugId) {
        final Bundle args = new Bundle();
        args.putString("Promotion_id", promotionId);
        args.putString("site_id", siteId);
        args.putString("slug_id", slugId);

        PromotionDetailFragment fragment = new PromotionDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

}
