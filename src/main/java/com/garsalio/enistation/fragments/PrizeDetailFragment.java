/*
 * Shows one loyalty prize and walks the user through requesting it. onCreate reads the prize id,
 * site id and category name from the arguments built by newInstance. onCreateView binds the views
 * and requests the prize detail; the result is kept in prize and drives showPrizeDetail and
 * showDeliveryMethods. The get-prize button starts onGetPrizeClicked, which goes through login or
 * confirmation to loadBalance, then handlePointsBalance, an optional partner confirmation, and
 * finally requestPrize. Its success switches the screen to the bought state and may offer a
 * voucher to copy. Each dialog is an anonymous BaseDialogFragment held in a field so its own
 * buttons can dismiss it, and is configured through Bundle keys such as message, fonts, icon and
 * layout.
 */
package com.garsalio.enistation.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsalio.enistation.R;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontTextView;
import com.garsalio.enistation.custom.CustomFontWebView;
import com.garsalio.enistation.fragments.loyalty.UnloggedLoyaltyFragment;
import com.garsalio.enistation.model.request.GetAwardRequest;
import com.garsalio.enistation.model.response.DeliveryMethod;
import com.garsalio.enistation.model.response.GetAwardSet;
import com.garsalio.enistation.model.response.Partner;
import com.garsalio.enistation.model.response.PointsBalance;
import com.garsalio.enistation.model.response.PrizeDetail;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.GetAwardCallback;
import com.garsalio.enistation.api.request.PartnerCallback;
import com.garsalio.enistation.api.request.PointsBalanceCallback;
import com.garsalio.enistation.api.request.PrizeDetailCallback;
import com.garsalio.enistation.pages.PageController;
import com.garsalio.enistation.util.FragmentNavigator;

import java.text.DecimalFormat;

/**
 * Uses rootView, activity and uiHandler from BaseFragment: rootView is assigned in onCreateView,
 * activity shows and hides the progress overlay around each network call, and uiHandler is handed
 * to every API callback.
 */
public class PrizeDetailFragment extends BaseFragment {
    /**
     * Also passed to PasswordConfirmFragment.newInstance when the confirm flow has to ask for the
     * password.
     */
    public static final String TAG = PrizeDetailFragment.class.getSimpleName();

    private String prizeId;

    TextView nameText;

    /**
     * showPrizeDetail writes each price figure to three views at once: the main detail area, the
     * bottom get-prize area and the bought summary that showBoughtState later reveals. The
     * containers below are shown or hidden in the same three-way groups.
     */
    TextView pointsWithMoneyText;
	TextView bottomPointsWithMoneyText;
	TextView boughtPointsWithMoneyText;
	
    TextView moneyText;
	TextView bottomMoneyText;
	TextView boughtMoneyText;
	
	TextView pointsWithoutMoneyText;
	TextView bottomPointsWithoutMoneyText;
	TextView boughtPointsWithoutMoneyText;
    
    ImageView imageView;

	View pointsContainer;
	View bottomPointsContainer;
	
	View pointsRoot;
	View bottomPointsRoot;
	
	View moneyContainer;
	View bottomMoneyContainer;
	View boughtMoneyContainer;

	View plusMoneyContainer;
	View bottomPlusMoneyContainer;
	View boughtPlusMoneyContainer;
	
    TextView plusMoneyText;
	TextView bottomPlusMoneyText;
	TextView boughtPlusMoneyText;
	
	CustomFontWebView descriptionView;

	/**
	 * Option 1 pays with costs[0] and option 2 with costs[1]. The checked option decides the
	 * points compared with the balance, the award code sent in requestPrize and the bought row
	 * shown afterwards.
	 */
	RadioButton opt1Radio;
	RadioButton opt2Radio;

	CustomFontButton getPrizeButton;

	/**
	 * Read from the arguments in onCreate. siteId goes to the prize detail and partner requests,
	 * while categoryName is only used for analytics tracking.
	 */
	String siteId;
	String categoryName;

	/**
	 * Prints at most three decimals with no grouping or trailing zeros, so 1500.0f becomes "1500",
	 * 12.5f becomes "12.5" and 1234.5678f becomes "1234.568".
	 */
	final DecimalFormat pointsFormat =  new DecimalFormat("#.###");

	/**
	 * Each dialog is stored in a field so the anonymous click listener inside it can call dismiss
	 * on the same instance. Every call that shows one replaces the previous reference.
	 */
	BaseDialogFragment methodDialog;
	BaseDialogFragment loginDialog;
	BaseDialogFragment insufficientPointsDialog;
	BaseDialogFragment confirmDialog;
	BaseDialogFragment errorDialog;
	BaseDialogFragment partnerDialog;
	BaseDialogFragment voucherDialog;
	BaseDialogFragment copiedDialog;

	/**
	 * Stays null until the detail request succeeds. Until then handlePointsBalance does nothing,
	 * which covers a tap on the button before loading finishes.
	 */
	PrizeDetail prize;

	// Containers
	View detailsContainer;
	View getPrizeContainer;
	View boughtContainer;

	// Bought state
	View opt1Bought;
	View opt2Bought;
	
	ImageView shopIcon;
	ImageView internetIcon;
	ImageView homeIcon;
	ImageView phoneIcon;
	
	TextView getPrizeLabel;
	
	View titleContainer;
	
	/**
	 * This is the only shown way to supply the three arguments that onCreate reads, so the
	 * fragment must be created through it.
	 */
	public static PrizeDetailFragment newInstance(String id, String categoryName, String siteId) {
		Bundle args = new Bundle();
		args.putString("prize_id", id);
		args.putString("bundle_category_name", categoryName);
		args.putString("site_id", siteId);

		PrizeDetailFragment instance = new PrizeDetailFragment();
		instance.setArguments(args);
		
		return instance;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here, which holds only when the instance came from
        // newInstance.
        prizeId = getArguments().getString("prize_id");
        siteId = getArguments().getString("site_id");
        categoryName = getArguments().getString("bundle_category_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.details_prize, container, false);

        pointsRoot = rootView.findViewById(R.id.root_points_details_prize);
        getPrizeContainer = rootView.findViewById(R.id.container_get_prize);
        boughtContainer = rootView.findViewById(R.id.container_bought_details_prize);
        titleContainer = rootView.findViewById(R.id.container_title_details_prize);
        bottomPointsRoot = rootView.findViewById(R.id.bottom_root_points_details_prize);

        detailsContainer = rootView.findViewById(R.id.container_details_prize);

        nameText = (TextView) rootView.findViewById(R.id.name_details_prize);
        moneyText = (TextView) rootView.findViewById(R.id.money_details_prize);
        bottomMoneyText = (TextView) rootView.findViewById(R.id.bottom_money_details_prize);
        boughtMoneyText = (TextView) rootView.findViewById(R.id.bought_money_details_prize);
        
        pointsWithMoneyText = (TextView) rootView.findViewById(R.id.points_with_money_details_prize);
        bottomPointsWithMoneyText = (TextView) rootView.findViewById(R.id.bottom_points_with_money_details_prize);
        boughtPointsWithMoneyText = (TextView) rootView.findViewById(R.id.bought_points_with_money_details_prize);
        pointsWithoutMoneyText = (TextView) rootView.findViewById(R.id.points_without_money_details_prize);
        bottomPointsWithoutMoneyText = (TextView) rootView.findViewById(R.id.bottom_points_without_money_details_prize);
        boughtPointsWithoutMoneyText = (TextView) rootView.findViewById(R.id.bought_points_without_money_details_prize);
        imageView = (ImageView) rootView.findViewById(R.id.image_details_prize);

        moneyContainer = rootView.findViewById(R.id.container_money_details_prize);
        bottomMoneyContainer = rootView.findViewById(R.id.bottom_container_money_details_prize);
        boughtMoneyContainer = rootView.findViewById(R.id.bought_container_money_details_prize);
        
        pointsContainer = rootView.findViewById(R.id.container_points_details_prize);
        bottomPointsContainer = rootView.findViewById(R.id.bottom_container_points_details_prize);
        opt1Bought = rootView.findViewById(R.id.opt1_bought_details_prize);
        opt2Bought = rootView.findViewById(R.id.opt2_bought_details_prize);
        
        plusMoneyContainer = rootView.findViewById(R.id.container_plus_money_details_prize);
        bottomPlusMoneyContainer = rootView.findViewById(R.id.bottom_container_plus_money_details_prize);
        boughtPlusMoneyContainer = rootView.findViewById(R.id.bought_container_plus_money_details_prize);
        plusMoneyText = (TextView) rootView.findViewById(R.id.money_plus_details_prize);
        bottomPlusMoneyText = (TextView) rootView.findViewById(R.id.bottom_money_plus_details_prize);
        boughtPlusMoneyText = (TextView) rootView.findViewById(R.id.bought_money_plus_details_prize);

        descriptionView = (CustomFontWebView)rootView.findViewById(R.id.description_details_prize);

        opt1Radio = (RadioButton)rootView.findViewById(R.id.radioBtn_opt_1_get_prize_details_prize);
        opt2Radio = (RadioButton)rootView.findViewById(R.id.radioBtn_opt_2_get_prize_details_prize);

        getPrizeButton = (CustomFontButton) rootView.findViewById(R.id.btn_get_prize_details_prize);

        shopIcon = (ImageView) rootView.findViewById(R.id.ico_shop_details_prize);
        homeIcon = (ImageView) rootView.findViewById(R.id.ico_home_details_prize);
        internetIcon = (ImageView) rootView.findViewById(R.id.ico_internet_details_prize);
        phoneIcon = (ImageView) rootView.findViewById(R.id.ico_phone_details_prize);
        getPrizeLabel = (TextView) rootView.findViewById(R.id.lbl_get_prize_details_prize);
        
        // Each request here starts with showProgress(false), and every callback path calls
        // activity.hideProgress(). A new callback branch has to keep that pairing.
        activity.showProgress(false);
        ApiClient.getInstance(getActivity()).getPrizeDetail(new PrizeDetailCallback(uiHandler, activity, getActivity().getSupportFragmentManager()) {
            @Override
            public void onPrizeDetailLoaded(PrizeDetail prizeDet) {
                activity.hideProgress();
                // A null detail still hides the progress, but it fills nothing and shows no error
                // dialog, so the screen stays as it was.
                if (prizeDet != null) {
                	// Tracking
                	AnalyticsTracker.getInstance().trackPrizeDetail(categoryName, prizeDet.getName());
                	
                    // Must be assigned before showPrizeDetail, because that method reads the prize
                    // field for availability and the second cost, not only its parameter.
                    prize = prizeDet;

                    showPrizeDetail(prizeDet);
                    showDeliveryMethods(prizeDet.getDeliveryMethods());

                    // The root is made visible only after both fill methods have run, so partly
                    // filled views are never shown.
                    rootView.setVisibility(View.VISIBLE); // Show UI
                }
            }

            @Override
            public void showStatusError(int statusCode) {
            	activity.hideProgress();
            	// All three failure callbacks show the same error dialog. Closing it also leaves
            	// this screen.
            	showErrorDialog();
            }

            @Override
            public void showErrorMessage(String errorMessage) {
            	activity.hideProgress();
            	showErrorDialog();
            }

            @Override
            public void showException(Throwable exception) {
            	activity.hideProgress();
            	showErrorDialog();
            }
        }, prizeId, siteId);

        // The listener is attached before the detail arrives, so the flow it starts has to cope
        // with prize still being null.
        getPrizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGetPrizeClicked();
            }
        });

        return rootView;
    }

    /**
     * Load-failure dialog with a single red Close button. Pressing it dismisses the dialog and
     * pops the back stack, so the user goes back to the previous screen.
     */
    private void showErrorDialog() {
    	errorDialog = new BaseDialogFragment(){
			@Override
			public void setupViews(View view) {
				CustomFontButton ok = ((CustomFontButton) view.findViewById(R.id.btn_dialog_type1));
				ok.setTtfName("EniTabBol.otf");
				ok.setText(R.string.close);
				ok.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
				ok.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						errorDialog.dismiss();
						getActivity().getSupportFragmentManager().popBackStack();
					}
				});
			}
		};
    	
		Bundle bundle = new Bundle();
		bundle.putInt("key_message_id", R.string.error_loading_data);
		bundle.putString("key_fonts_message", "EniTabLig.otf");
		bundle.putInt("key_icon_id", R.drawable.ico_popup_delete);
		bundle.putInt("key_layout_id", R.layout.dialog_type_1);
		errorDialog.setArguments(bundle);
        errorDialog.show(getActivity().getSupportFragmentManager(), null);
	}

	/**
	 * Shows the title and description of one delivery method, with the icon passed by
	 * showDeliveryMethods for that method.
	 */
	private void showDeliveryMethodDialog(final DeliveryMethod method, final int iconId) {
    	methodDialog = new BaseDialogFragment(){
			@Override
			public void setupViews(View view) {
				CustomFontButton ok = ((CustomFontButton) view.findViewById(R.id.btn_dialog_type1));
				ok.setTtfName("EniTabBol.otf");
				ok.setText(R.string.close);
				ok.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
				ok.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						methodDialog.dismiss();
					}
				});
			}
		};
    	
		Bundle bundle = new Bundle();
		bundle.putString("key_message_string", method.getDescription());
		bundle.putString("key_fonts_message", "EniTabLig.otf");
		bundle.putString("key_title_string", method.getTitle());
		bundle.putInt("key_icon_id", iconId);
		bundle.putInt("key_layout_id", R.layout.dialog_type_1);
		methodDialog.setArguments(bundle);
		methodDialog.show(getActivity().getSupportFragmentManager(), null);
	}

    /**
     * Called with a loaded balance. It picks the points of the checked option, stops with a dialog
     * if the balance is too low, and otherwise requests the prize either directly or after a
     * partner confirmation.
     */
    private void handlePointsBalance(PointsBalance balance) {
        if (prize != null) {
            // Any state other than option 1 checked reads costs[1], so that branch depends on the
            // prize having a second cost.
            float selectedPoints = (opt1Radio.isChecked()) ?
                    Float.valueOf(prize.getCosts()[0].getPoints()) : Float.valueOf(prize.getCosts()[1].getPoints());

            // The check is strict. With costs[0] at 1500 points, option 1 checked and a balance of
            // 1200, 1500 > 1200 shows the insufficient-points dialog; a balance of exactly 1500
            // passes.
            if (selectedPoints > Float.valueOf(balance.getBalance())) {
                // Insufficient points
            	insufficientPointsDialog = new BaseDialogFragment(){

					@Override
					public void setupViews(View view) {
						CustomFontButton ok = ((CustomFontButton) view.findViewById(R.id.btn_dialog_type1));
						ok.setTtfName("EniTabBol.otf");
						ok.setText(R.string.string_back);
						ok.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
						ok.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								insufficientPointsDialog.dismiss();
							}
						});
					}
				};
            	
        		Bundle bundle = new Bundle();
        		bundle.putInt("key_message_id", R.string.insufficient_points_dialog_details_prize);
        		bundle.putString("key_fonts_message", "EniTabLig.otf");
        		bundle.putInt("key_icon_id", R.drawable.ico_popup_alert);
        		bundle.putInt("key_layout_id", R.layout.dialog_type_1);
        		insufficientPointsDialog.setArguments(bundle);
        		insufficientPointsDialog.show(getActivity().getSupportFragmentManager(), null);
            } else {
                // For partner points, the partner is fetched first and its label is shown for
                // confirmation; requestPrize runs later from that dialog's confirm button. Other
                // prizes are requested at once with no partner code.
                if (prize.isPartnerPoints()) {
                    String partner = prize.getPartner();

                    activity.showProgress(false);
                    ApiClient.getInstance(getActivity()).getPartner(new PartnerCallback(uiHandler, activity, getActivity().getSupportFragmentManager()) {
                        @Override
                        public void onPartner(Partner partnerObj) {
                        	activity.hideProgress();
                            // This label becomes the message of the partner dialog.
                            String partnerName = partnerObj.getPrizePointslabel();
                            showPartnerDialog(partnerName);
                        }

                        @Override
                        public void showStatusError(int statusCode) {
                        	activity.hideProgress();
                        	showErrorDialog();
                        }

                        @Override
                        public void showErrorMessage(String errorMessage) {
                        	activity.hideProgress();
                        	showErrorDialog();
                        }

                        @Override
                        public void showException(Throwable exception) {
                        	activity.hideProgress();
                        	showErrorDialog();
                        }
                    }, partner, siteId);
                } else {
                    // Continue with the request
                    requestPrize(selectedPoints, null);
                }
            }
        }
    }

    /**
     * Builds the award request from the current option selection and the session, then sends it.
     * On success it switches to the bought state and may show the voucher.
     */
    final void requestPrize(float selectedPoints, String partnerName) {
        activity.showProgress(false);
        GetAwardRequest request = new GetAwardRequest();
        // An option counts only if its radio is both visible and checked. Option 1 sends
        // costs[0]'s code, option 2 sends costs[1]'s code, and anything else sends a null award
        // code.
        request.setAwardCode(((opt1Radio.getVisibility() == View.VISIBLE) && opt1Radio.isChecked())
                ? prize.getCosts()[0].getCode() : (opt2Radio.getVisibility() == View.VISIBLE && opt2Radio.isChecked())
                ? prize.getCosts()[1].getCode(): null);
        // The partner code starts as null and is filled only when a partner name is passed, as it
        // is from the partner dialog.
        request.setPartnerCode(null);
        request.setPoints(selectedPoints);
        request.setSite(SessionManager.getInstance().getSiteCode());
        // Reads the token from the session's login set. In the button flow this point is reached
        // only after hasUserData passed in onGetPrizeClicked.
        request.setToken(SessionManager.getInstance().getLoginSet().getToken());

        if (partnerName != null) {
            request.setPartnerCode(partnerName);
        }

        final Context fContext = getActivity();
        ApiClient.getInstance(fContext).getAward(new GetAwardCallback(uiHandler, activity, getFragmentManager()) {
            @Override
            public void onAwardLoaded(GetAwardSet getAwardSet) {
            	activity.hideProgress();           	           	
            	// The bought state is shown first. The voucher dialog follows only when the
            	// returned voucher is neither null nor empty.
            	showBoughtState();
            	
            	// Show Voucher dialog
            	if(getAwardSet.getAwardVoucher() != null && !getAwardSet.getAwardVoucher().equalsIgnoreCase("")) {
            		showVoucherDialog(getAwardSet.getAwardVoucher());
            	}
            }
        }, request);
    }

	/**
	 * Two-button dialog that shows the partner label as its message. Confirm requests the prize
	 * with the partner code, and Cancel only closes the dialog.
	 */
	private void showPartnerDialog(final String partnerName) {
		partnerDialog = new BaseDialogFragment(){
			@Override
			public void setupViews(View view) {
				CustomFontButton ok = ((CustomFontButton) view.findViewById(R.id.btn_ok_dialog_type_2));
				CustomFontButton cancel = ((CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_type_2));
				ok.setTtfName("EniTabBol.otf");
				cancel.setTtfName("EniTabBol.otf");
				ok.setText(R.string.string_confirm);
				cancel.setText(R.string.cancel);

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						partnerDialog.dismiss();
					}
				});

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						partnerDialog.dismiss();
						// The points are recomputed from the radio state at the moment of
						// confirmation, with the same option 1 or costs[1] rule as
						// handlePointsBalance.
						float selectedPoints = (opt1Radio.isChecked()) ?
		                        Float.valueOf(prize.getCosts()[0].getPoints()) : Float.valueOf(prize.getCosts()[1].getPoints());
						// The code sent is prize.getPartner(), the same value used for the partner
						// lookup, not the label shown in this dialog.
						requestPrize(selectedPoints, prize.getPartner());
					}
				});
			}
		};
		
		Bundle bundle = new Bundle();
		bundle.putString("key_message_string", partnerName);
		bundle.putString("key_fonts_message", "EniTabLig.otf");
		bundle.putInt("key_icon_id", R.drawable.ico_popup_gift);
		bundle.putInt("key_layout_id", R.layout.dialog_type_3);
		partnerDialog.setArguments(bundle);
		partnerDialog.show(getActivity().getSupportFragmentManager(), null);
	}

    /**
     * Fetches the points balance and passes it to handlePointsBalance. It is reached from the
     * confirm dialog when no password step is needed.
     */
    public final void loadBalance() {
		activity.showProgress(false);
		ApiClient.getInstance(getActivity()).getPointsBalance(new PointsBalanceCallback(
				uiHandler, activity, getFragmentManager()) {
					@Override
					public void onPointsBalanceLoaded(PointsBalance balance) {
						activity.hideProgress();

						// A null balance hides the progress and ends the flow silently.
						if (balance != null) {
							handlePointsBalance(balance);
						}
					}
				}
		);
    }

    /**
     * Fills the detail views from prizeDet and sets the visibility of each price and option area.
     * It also reads the prize field, so prize must already be set.
     */
    private void showPrizeDetail(PrizeDetail prizeDet) {
        detailsContainer.setVisibility(View.VISIBLE);
    	ImageLoader.getInstance().displayImage(prizeDet.getImageUrl(), imageView);
        nameText.setText(prizeDet.getName());
    
        // Points with money
        if(prizeDet.getCosts() != null && prizeDet.getCosts().length > 0) {
        	// costs[0] supplies the option 1 points. The same formatted value goes to the main,
        	// bottom and bought views.
        	pointsWithMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[0].getPoints())));
        	bottomPointsWithMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[0].getPoints())));
        	boughtPointsWithMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[0].getPoints())));

        	pointsRoot.setVisibility(View.VISIBLE);
        	bottomPointsRoot.setVisibility(View.VISIBLE);
        } else {
        	// With no costs only pointsRoot is hidden; bottomPointsRoot keeps whatever visibility
        	// it already had.
        	pointsRoot.setVisibility(View.GONE);
        }
        
        // Get prize container
        if(prize.isAvailable() && prize.isCanBeRequested()) {
        	// The request controls are shown and the button enabled only when the prize is both
        	// available and can be requested.
        	getPrizeContainer.setVisibility(View.VISIBLE);
        	getPrizeContainer.findViewById(R.id.lbl_get_prize_details_prize).setVisibility(View.VISIBLE);
        	getPrizeContainer.findViewById(R.id.btn_get_prize_details_prize).setVisibility(View.VISIBLE);
        	getPrizeContainer.findViewById(R.id.radioBtn_opt_1_get_prize_details_prize).setVisibility(View.VISIBLE);
        	getPrizeContainer.findViewById(R.id.bottom_points_with_money_details_prize_container).setVisibility(View.VISIBLE);
        	getPrizeContainer.findViewById(R.id.radioBtn_opt_2_get_prize_details_prize).setVisibility(View.VISIBLE);
        	getPrizeContainer.findViewById(R.id.bottom_container_plus_money_details_prize).setVisibility(View.VISIBLE);
            getPrizeButton.setEnabled(true);
        } else {
        	// if not available show out of stock button
        	getPrizeContainer.setVisibility(View.VISIBLE);
        	// INVISIBLE keeps the controls' layout space while hiding them. The button stays
        	// visible but disabled, so it can be seen but not pressed.
        	getPrizeContainer.findViewById(R.id.lbl_get_prize_details_prize).setVisibility(View.INVISIBLE);
        	getPrizeContainer.findViewById(R.id.btn_get_prize_details_prize).setVisibility(View.INVISIBLE);
        	getPrizeContainer.findViewById(R.id.radioBtn_opt_1_get_prize_details_prize).setVisibility(View.INVISIBLE);
        	getPrizeContainer.findViewById(R.id.bottom_points_with_money_details_prize_container).setVisibility(View.INVISIBLE);
        	getPrizeContainer.findViewById(R.id.radioBtn_opt_2_get_prize_details_prize).setVisibility(View.INVISIBLE);
        	getPrizeContainer.findViewById(R.id.bottom_container_plus_money_details_prize).setVisibility(View.INVISIBLE);
            getPrizeButton.setVisibility(View.VISIBLE);
            getPrizeButton.setEnabled(false);
            getPrizeContainer.setVisibility(View.VISIBLE);
        }
        
        // Points without money
        if(prize.getCosts() != null && prize.getCosts().length > 1) {
        	// A second cost turns on option 2, together with its points views and the get-prize
        	// label. With fewer than two costs option 2 is removed entirely.
        	getPrizeLabel.setVisibility(View.VISIBLE);
        	pointsContainer.setVisibility(View.VISIBLE);
        	bottomPointsContainer.setVisibility(View.VISIBLE);
        	opt2Radio.setVisibility(View.VISIBLE);
        	pointsWithoutMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[1].getPoints())));
        	bottomPointsWithoutMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[1].getPoints())));
        	boughtPointsWithoutMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[1].getPoints())));
            
            // The plus-money part of option 2 appears only for an amount above zero. For example,
            // money "5" shows "5" in all three views, while "0" hides all three containers.
            if(Float.valueOf(prizeDet.getCosts()[1].getMoney()) > 0) {
            	plusMoneyContainer.setVisibility(View.VISIBLE);
                bottomPlusMoneyContainer.setVisibility(View.VISIBLE);
                boughtPlusMoneyContainer.setVisibility(View.VISIBLE);
            	plusMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[1].getMoney())));
            	bottomPlusMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[1].getMoney())));
            	boughtPlusMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[1].getMoney())));
            } else {
            	plusMoneyContainer.setVisibility(View.GONE);
                bottomPlusMoneyContainer.setVisibility(View.GONE);
                boughtPlusMoneyContainer.setVisibility(View.GONE);
            }
        	
        } else {
        	// Without option 2 the label is made INVISIBLE rather than GONE, so it keeps its space
        	// in the layout.
        	getPrizeLabel.setVisibility(View.INVISIBLE);
        	pointsContainer.setVisibility(View.GONE);
        	bottomPointsContainer.setVisibility(View.GONE);
        	opt2Radio.setVisibility(View.GONE);
        }

        // Money container
        if(prizeDet.getCosts() != null && prizeDet.getCosts().length > 0 && Float.valueOf(prizeDet.getCosts()[0].getMoney()) > 0) {
        	// The money views for option 1 appear only when costs[0] exists and its money is above
        	// zero. Otherwise all three containers are removed.
        	moneyContainer.setVisibility(View.VISIBLE);
        	bottomMoneyContainer.setVisibility(View.VISIBLE);
        	boughtMoneyContainer.setVisibility(View.VISIBLE);
        	moneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[0].getMoney())));
        	bottomMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[0].getMoney())));
        	boughtMoneyText.setText(pointsFormat.format(Float.valueOf(prizeDet.getCosts()[0].getMoney())));
        } else {
        	moneyContainer.setVisibility(View.GONE);
        	bottomMoneyContainer.setVisibility(View.GONE);
        	boughtMoneyContainer.setVisibility(View.GONE);
        }
        
        // Description
        descriptionView.loadFontHtml("HelveticaNeueLTStd-Roman.otf",
    			 "HelveticaNeueLTStd-Bd.otf", "HelveticaNeueLTStd-MdIt.otf",
    			 "HelveticaNeueLTStd-BdIt.otf", prizeDet.getDescription());
        // onEniStationLink() from the description opens TravelServicesFragment; onPromoCodeLink() does
        // nothing.
        descriptionView.setActionListener(new PageController() {
			// Opens the travel services screen and keeps this fragment reachable through back
			// navigation, since the add-to-back-stack flag is true.
			@Override
			public void onEniStationLink() {
				TravelServicesFragment fragment = new TravelServicesFragment();
				FragmentNavigator.showFragment(getActivity(), PrizeDetailFragment.this, fragment, true,
						R.string.travel_services);
			}
			
			@Override
			public void onPromoCodeLink() {
			}
		});
    }

    /**
     * First resets all four delivery icons to their disabled images, then enables the icon of each
     * method the prize lists. Each enabled icon gets a click handler that opens that method's
     * dialog.
     */
    private void showDeliveryMethods(final DeliveryMethod[] methods) {
    	// Clear previous delivery methods
    	shopIcon.setEnabled(false);
    	shopIcon.setImageResource(R.drawable.ico_shop_deliver_disabled);

    	internetIcon.setEnabled(false);
    	internetIcon.setImageResource(R.drawable.ico_internet_deliver_disabled);

    	homeIcon.setEnabled(false);
    	homeIcon.setImageResource(R.drawable.ico_home_deliver_disabled);

    	phoneIcon.setEnabled(false);
    	phoneIcon.setImageResource(R.drawable.ico_phone_deliver_disabled);

    	// A null or empty array leaves all four icons disabled.
    	if (methods != null && methods.length > 0) {
    		for (int i = 0; i < methods.length; ++i) {
    			// A final copy of i, because the anonymous listeners can only capture final
    			// locals.
    			final int method = i;

    			// Names are matched exactly and case-sensitively. A name other than the four known
    			// ones is skipped, and if a name repeats, the later method's listener replaces the
    			// earlier one.
    			if (methods[i].getName().equals("shop")) {
    	        	shopIcon.setEnabled(true);
    	        	shopIcon.setImageResource(R.drawable.ico_shop_deliver);
    	        	shopIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDeliveryMethodDialog(methods[method], R.drawable.ico_shop_deliver);
						}
					});
    			} else if (methods[i].getName().equals("internet")) {
    	        	internetIcon.setEnabled(true);
    	        	internetIcon.setImageResource(R.drawable.ico_internet_deliver);
    	        	internetIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDeliveryMethodDialog(methods[method], R.drawable.ico_internet_deliver);
						}
					});
    			} else if (methods[i].getName().equals("house")) {
    	        	homeIcon.setEnabled(true);
    	        	homeIcon.setImageResource(R.drawable.ico_home_deliver);
    	        	homeIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDeliveryMethodDialog(methods[method], R.drawable.ico_home_deliver);
						}
					});
    			} else if (methods[i].getName().equals("phone")) {
    	        	phoneIcon.setEnabled(true);
    	        	phoneIcon.setImageResource(R.drawable.ico_phone_deliver);
    	        	phoneIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDeliveryMethodDialog(methods[method], R.drawable.ico_phone_deliver);
						}
					});
    			}
    		}
    	}
    }

    /**
     * Success dialog that shows the voucher code. Continue only closes it, while the underlined
     * copy link closes it, puts the code on the clipboard and confirms with a second dialog.
     */
    private void showVoucherDialog(final String voucherCode) {
    	voucherDialog = new BaseDialogFragment(){
			@Override
			public void setupViews(View view) {
				CustomFontButton ok = ((CustomFontButton) view.findViewById(R.id.btn_dialog_type_4));
				ok.setTtfName("EniTabBol.otf");
				ok.setText(R.string.string_continue);

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voucherDialog.dismiss();
					}
				});

				CustomFontTextView copy = ((CustomFontTextView) view.findViewById(R.id.btn_copy_to_clipboard));
				copy.setPaintFlags(ok.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				copy.setText(R.string.copy_to_clipboard);

				copy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voucherDialog.dismiss();
			            copyToClipboard(voucherCode);
			            showCopiedDialog();
					}
				});
			}
		};
		
		Bundle bundle = new Bundle();
		bundle.putString("key_title_string", getString(R.string.request_prize_successful));
		// The voucher_label string is formatted with the code as its argument.
		bundle.putString("key_message_string", getString(R.string.voucher_label, voucherCode));
		// Two font files separated by '|'; the confirm and copied dialogs use the same form.
		bundle.putString("key_fonts_message", "EniTabLig.otf|EniTabBol.otf");
		bundle.putInt("key_icon_id", R.drawable.ico_popup_check);
		bundle.putInt("key_layout_id", R.layout.dialog_type_4);
		voucherDialog.setArguments(bundle);
        voucherDialog.show(getActivity().getSupportFragmentManager(), null);
    }
    
    /**
     * Entry point of the get-prize button. Without user data it offers to go to the loyalty area;
     * otherwise it asks for confirmation before continuing to a password step or straight to
     * loadBalance.
     */
    private void onGetPrizeClicked() {
        if (!SessionManager.getInstance().hasUserData()) {
        	loginDialog = new BaseDialogFragment(){
				@Override
				public void setupViews(View view) {
					CustomFontButton ok = ((CustomFontButton) view.findViewById(R.id.btn_ok_dialog_type_2));
					CustomFontButton cancel = ((CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_type_2));
					ok.setTtfName("EniTabBol.otf");
					cancel.setTtfName("EniTabBol.otf");
					ok.setText(R.string.string_confirm);
					cancel.setText(R.string.cancel);

					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loginDialog.dismiss();
							
						}
					});

					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loginDialog.dismiss();
							
			                // Confirming clears every back stack entry and then opens the unlogged
			                // loyalty screen in place of this one.
			                UnloggedLoyaltyFragment fragment = new UnloggedLoyaltyFragment();

			                PrizeDetailFragment.this.getActivity().getSupportFragmentManager()
			                        .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			                FragmentNavigator.showFragment(PrizeDetailFragment.this.getActivity(),
			                        PrizeDetailFragment.this, fragment, true, R.string.loyalty_area);
						}
					});
				}
			};
        	
			Bundle bundle = new Bundle();
			bundle.putInt("key_message_id", R.string.nologged_dialog_details_prize);
			bundle.putString("key_fonts_message", "EniTabLig.otf");
			bundle.putInt("key_icon_id", R.drawable.ico_popup_alert);
			bundle.putInt("key_layout_id", R.layout.dialog_type_2);
			loginDialog.setArguments(bundle);
	        loginDialog.show(getActivity().getSupportFragmentManager(), null);
        } else {
        	confirmDialog = new BaseDialogFragment(){
    			@Override
    			public void setupViews(View view) {
    				CustomFontButton ok = ((CustomFontButton) view.findViewById(R.id.btn_ok_dialog_type_2));
    				CustomFontButton cancel = ((CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_type_2));
    				ok.setTtfName("EniTabBol.otf");
    				cancel.setTtfName("EniTabBol.otf");
    				ok.setText(R.string.string_confirm);
    				cancel.setText(R.string.cancel);

    				cancel.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						confirmDialog.dismiss();
    					}
    				});

    				ok.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						confirmDialog.dismiss();
    						
    				        // The password screen is used only when stored credentials exist and
    				        // the offline-cards dialog flag is set. In every other case the
    				        // balance is loaded at once.
    				        if (SessionManager.hasCredentials(getActivity()) &&
    				                SessionManager.getInstance().isOfflineCardsDialogShown()) {
    				            // Hands over this class's TAG to the password screen.
    				            FragmentNavigator.showFragment(getActivity(), PrizeDetailFragment.this,
    				                    PasswordConfirmFragment.newInstance(PrizeDetailFragment.TAG), true,
    				                    R.string.password_confirm);
    				        } else {
    				        	loadBalance();
    				        }
    					}
    				});
    			}
    		};
    		
    		Bundle bundle = new Bundle();
    		bundle.putInt("key_message_id", R.string.msg_confirm_get_prize_details_prize);
    		bundle.putString("key_fonts_message", "EniTabLig.otf|EniTabBol.otf");
    		bundle.putInt("key_icon_id", R.drawable.ico_popup_gift);
    		bundle.putInt("key_layout_id", R.layout.dialog_type_2);
    		confirmDialog.setArguments(bundle);
            confirmDialog.show(getActivity().getSupportFragmentManager(), null);
        }
    }

	/**
	 * Places the voucher code on the system clipboard as plain text.
	 */
	private void copyToClipboard(String voucherCode) {
	    // Gets a handle to the clipboard service.
	    ClipboardManager clipboard = (ClipboardManager) getActivity()
	            .getSystemService(Context.CLIPBOARD_SERVICE);

	    // Set the clipboard's primary clip.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	        // Below API 11 (Honeycomb) the plain setText call is used; newer versions build a
	        // labelled ClipData instead.
	        clipboard.setText(voucherCode);
	    } else {
	        ClipData clip = ClipData.newPlainText(
	        		getString(R.string.eni_station_voucher_code_clip_data), voucherCode);
	        clipboard.setPrimaryClip(clip);
	    }
	}
	
	/**
	 * Switches to the post-purchase layout: it shows the bought summary and title, removes the
	 * request controls and description, and scrolls the details container back to the top.
	 */
	private void showBoughtState() {
		boughtContainer.setVisibility(View.VISIBLE);
		
		titleContainer.setVisibility(View.VISIBLE);
		getPrizeContainer.setVisibility(View.GONE);
		descriptionView.setVisibility(View.GONE);
		
		// Only the row for the checked option is shown. If neither option is checked, both rows
		// are hidden.
		if(opt1Radio.isChecked()) {
			opt1Bought.setVisibility(View.VISIBLE);
			opt2Bought.setVisibility(View.GONE);
		} else if (opt2Radio.isChecked()){
			opt1Bought.setVisibility(View.GONE);
			opt2Bought.setVisibility(View.VISIBLE);
		} else {
			opt1Bought.setVisibility(View.GONE);
			opt2Bought.setVisibility(View.GONE);
		}
		
		// Scroll
		detailsContainer.scrollTo(0, 0);
	}
	
	/**
	 * Single-button notice shown after the voucher has been copied. Unlike the other single-button
	 * dialogs, it sets no icon and no button background.
	 */
	private void showCopiedDialog() {
		copiedDialog = new BaseDialogFragment(){
			@Override
			public void setupViews(View view) {
				CustomFontButton copied = ((CustomFontButton) view.findViewById(R.id.btn_dialog_type1));
				copied.setTtfName("EniTabBol.otf");
				copied.setText(R.string.close);
				copied.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						copiedDialog.dismiss();
					}
				});
			}
		};
		
		Bundle bundle = new Bundle();
		bundle.putString("key_message_string", getString(R.string.voucher_code_copied_into_clipboard));
		bundle.putString("key_fonts_message", "EniTabLig.otf|EniTabBol.otf");
		bundle.putInt("key_layout_id", R.layout.dialog_type_1);
		copiedDialog.setArguments(bundle);
        copiedDialog.show(getActivity().getSupportFragmentManager(), null);
	}
	
}
