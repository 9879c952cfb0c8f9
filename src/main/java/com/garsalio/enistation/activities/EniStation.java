/*
 * Main screen of the app: a drawer menu plus one content frame whose fragment is swapped by the
 * show methods through FragmentNavigator, each recording the new fragment in currentFragment so
 * back handling can ask it first. onCreate builds the drawer, marks the window secure, styles the
 * action bar and loads the remote configuration behind a progress dialog; onPostCreate registers
 * for push and, on a first run, shows home and fetches the points balance. Push content arrives as
 * an ordered broadcast caught while resumed, or as an intent action read in onResume, and both end
 * in handleActionBundle, which maps a url or an "at" code to a screen. The drawer header with name
 * and points exists only while SessionManager holds user data, and refreshSlidingMenu rebuilds
 * header, footer and adapter whenever that changes.
 */
package com.garsalio.enistation.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.adapters.SlidingMenuAdapter;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.background.DeviceCipher;
import com.garsalio.enistation.background.NotificationRegistrar;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontCheckBox;
import com.garsalio.enistation.custom.CustomTypefaceSpan;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.fragments.CatalogTabsFragment;
import com.garsalio.enistation.fragments.GuideFragment;
import com.garsalio.enistation.fragments.HomeFragment;
import com.garsalio.enistation.fragments.LoginFragment;
import com.garsalio.enistation.fragments.NewsFragment;
import com.garsalio.enistation.fragments.NotificationSettingsFragment;
import com.garsalio.enistation.fragments.PromotionsFragment;
import com.garsalio.enistation.fragments.TravelServicesFragment;
import com.garsalio.enistation.fragments.VehiclesManagerFragment;
import com.garsalio.enistation.fragments.WebViewFragment;
import com.garsalio.enistation.fragments.loyalty.LoggedLoyaltyFragment;
import com.garsalio.enistation.fragments.loyalty.UnloggedLoyaltyFragment;
import com.garsalio.enistation.registration.RegistrationFragment;
import com.garsalio.enistation.model.response.ConfigurationFile;
import com.garsalio.enistation.model.response.GetMessageResponse;
import com.garsalio.enistation.model.response.LoginData;
import com.garsalio.enistation.model.response.PointsBalance;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.ConfigCallback;
import com.garsalio.enistation.api.request.PointsBalanceCallback;
import com.garsalio.enistation.api.request.SetMessageAsReadCallback;
import com.garsalio.enistation.preferences.AppPreferences;
import com.garsalio.enistation.util.DialogUtils;
import com.garsalio.enistation.util.FragmentNavigator;

import it.reply.open.geopushlib.utils.GMSUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class EniStation extends StateFragmentActivity implements
		ActivityProgressListener {

	public static String languageCode = "it";

	private ActionBarDrawerToggle drawerToggle;
	private ListView drawerList;

	private Button footerButton;
	private ProgressDialog progressDialog;
	private View headerView;

	/**
	 * The fragment last placed in R.id.content_frame; each show method assigns it right after
	 * FragmentNavigator.showFragment, onBackPressed delegates to it, and after a pop or a
	 * recreation it is re-read from the frame.
	 */
	private BaseFragment currentFragment;
	/**
	 * These hold only the latest instance of each screen, since every show call builds a fresh
	 * fragment and overwrites the field.
	 */
	private BaseFragment loyaltyFragment;
	private BaseFragment loyaltyUnloggedFragment;
	private BaseFragment catalogFragment;
	private BaseFragment homeFragment;
	private BaseFragment newsFragment;
	private BaseFragment newsDetailFragment;
	private BaseFragment promotionsFragment;
	private BaseFragment travelServicesFragment;
	private BaseFragment notificationSettingsFragment;
	private BaseFragment vehiclesReminderFragment;
	private BaseFragment guideFragment;

	DrawerLayout drawerLayout;

	/**
	 * exitDialog is built once and reused on later back presses, while logoutDialog and
	 * browserDialog are rebuilt on every use.
	 */
	BaseDialogFragment exitDialog;
	BaseDialogFragment logoutDialog;
	BaseDialogFragment browserDialog;

	private LayoutInflater layoutInflater;
	private Handler handler;
	/**
	 * Raw points string last given to setPointsBalance, before formatting, so onSaveInstanceState
	 * can save it and onPostCreate can format it again after recreation.
	 */
	private String pointsBalanceText;

	/**
	 * Groups thousands and drops the fraction using the default locale, rounding half-even:
	 * 12345.6 becomes "12,346" with English symbols and "12.346" with Italian ones.
	 */
	private final DecimalFormat pointsFormat = new DecimalFormat("#,###");
	/**
	 * When true, onBackPressed does nothing, not even the exit dialog.
	 */
	private boolean backPressBlocked = false;
	/**
	 * Extras of the most recent push broadcast; the Open button of a message dialog reads this
	 * field when clicked, so it acts on whatever broadcast arrived last.
	 */
	Bundle notificationExtras;

	/**
	 * Registered in onResume and unregistered in onPause, so it only catches push broadcasts while
	 * this screen is in the foreground; it aborts each one it receives, so lower-priority
	 * receivers of the ordered broadcast never see it.
	 */
	private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			notificationExtras = intent.getExtras();

			// A broadcast with no message text shows no dialog but is still aborted below.
			if (notificationExtras.getString("message") != null
					&& !notificationExtras.getString("message").isEmpty()) {
				messageDialog = new BaseDialogFragment() {
					@Override
					public void setupViews(View view) {
						CustomFontButton btnApri = (CustomFontButton) view
								.findViewById(R.id.btn_discover_more_profile_dialog_cards);
						CustomFontButton btnChiudi = (CustomFontButton) view
								.findViewById(R.id.btn_cancel_profile_dialog_cards);
						CustomFontCheckBox cbCheck = (CustomFontCheckBox) view
								.findViewById(R.id.dont_show_msg_dialog_cards_offline_profile);

						cbCheck.setVisibility(View.GONE);

						btnApri.setTtfName("EniTabBol.otf");
						btnChiudi.setTtfName("EniTabBol.otf");

						btnApri.setText("Apri");
						btnChiudi.setText("Chiudi");

						btnApri.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Navigates first, then reports the message id as read;
								// registerPushMessage does nothing when the id is null.
								handleActionBundle(notificationExtras);
								registerPushMessage(notificationExtras.getString("id"));
								dismissAllowingStateLoss();
							}
						});

						btnChiudi.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissAllowingStateLoss();

							}
						});
					}

				};

				// The push text goes in directly as key_message_string, whereas the exit and
				// browser dialogs pass a string resource id under key_message_id.
				Bundle args = new Bundle();
				args.putString("key_message_string",
						notificationExtras.getString("message"));
				args.putString("key_fonts_message",
						"EniTabLig.otf");
				args.putInt("key_icon_id", 0);
				args.putInt("key_layout_id",
						R.layout.dialog_cards_offline_profile);
				messageDialog.setArguments(args);
				messageDialog.show(getSupportFragmentManager(), null);

			}
			abortBroadcast();
		}
	};

	/**
	 * Rebuilt for every push broadcast that carries a message.
	 */
	BaseDialogFragment messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// verify support for Google Play services
		GMSUtils.checkGooglePlayServicesAvailable(this);

		handler = new Handler();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		setContentView(R.layout.activity_showcase);

		// Set flag for disabling screen capture.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view;
			// applied only from API 17 on.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}

		// Must be set before refreshSlidingMenu below, which inflates the drawer header with it;
		// likewise drawerList and footerButton must be found first.
		layoutInflater = this.getLayoutInflater();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		footerButton = (Button) findViewById(R.id.btn_footer_sliding_menu);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ico_menu_opened, R.string.drawer_open,
				R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			// Home with exactly one back stack entry toggles the drawer, with more than one it
			// behaves as Back, and with none it falls through to the default toggle handling.
			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				boolean success;
				if (item.getItemId() == android.R.id.home
						&& getSupportFragmentManager().getBackStackEntryCount() == 1) {
					if (isDrawerOpen()) {
						closeDrawer();
					} else {
						openDrawer();
					}
					success = true;
				} else if (item.getItemId() == android.R.id.home
						&& getSupportFragmentManager().getBackStackEntryCount() > 1) {
					onBackPressed();
					success = true;
				} else {
					success = super.onOptionsItemSelected(item);
				}
				return success;
			}
		};
		// Lets the toggle follow the drawer's open and closed state to update the home indicator.
		drawerLayout.setDrawerListener(drawerToggle);

		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int which,
					long id) {

				// the header view takes the first position when logged in
				if (SessionManager.getInstance().hasUserData()) {
					which--;
				}

				if (which == 0) {
					showHome(false);
				} else if (which == 1) {
					showTravelServices();
				} else if (which == 2) {
					showLoyaltyProgram();
				} else if (which == 3) {
					showCatalog();
				} else if (which == 4) {
					showPromotions();
				} else if (which == 5) {
					showVehiclesReminderFragment(null, null);
				} else if (which == 6) {
					showNewsFragment((String) null);
				} else if (which == 7) {
					showGuide();
				}

				// Any index from 0 to 8 closes the drawer; index 8 closes it without navigating.
				if (which >= 0 && which <= 8) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		});

		refreshSlidingMenu();

		DeviceCipher.init(this);

		configureActionBar(null);

		// configureActionBar(null) just blanked the title; it is replaced by the app name spanned
		// over its full length with a font loaded from assets, and createFromAsset throws if that
		// asset is missing.
		Typeface externalFont = Typeface.createFromAsset(getAssets(),
				"EniTabBol.otf");

		SpannableString titleFont = new SpannableString(
				getString(R.string.app_name));
		titleFont.setSpan(new CustomTypefaceSpan("", externalFont), 0,
				titleFont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		getSupportActionBar().setTitle(titleFont);

		getSupportFragmentManager().addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {
					@Override
					public void onBackStackChanged() {
					}
				});

		// Initialised before any push can be handled, since registerPushMessage calls enableFlag
		// on it for logged-out users.
		AppPreferences.getInstance().init(this);
		loadConfiguration();

	}

	/**
	 * Shows a non-cancelable spinner. Every outcome below dismisses it through hideProgress.
	 */
	final void loadConfiguration() {
		showProgress(false);
		final ApiClient apiClient = ApiClient.getInstance(this);
		apiClient.getConfig(new ConfigCallback(new Handler(), this,
				getSupportFragmentManager()) {

			@Override
			public void onConfigLoaded(ConfigurationFile configurationFile) {
				SessionManager.getInstance().saveConfiguration(EniStation.this,
						configurationFile);
				EniStation.this.hideProgress();
			}

			@Override
			public void showStatusError(int code) {
				// Every failure path resets the stored configuration to null, and the dialog's
				// button retries only while it is still null, so each retry shows the spinner
				// again and can loop through this dialog until a load succeeds.
				SessionManager.getInstance().saveConfiguration(
						EniStation.this, (ConfigurationFile) null);
				EniStation.this.hideProgress();
				final View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SessionManager.getInstance().getConfiguration() == null) {
							loadConfiguration();
						}
					}
				};
				DialogUtils.showCloseDialog(getSupportFragmentManager(),
						R.string.generic_error_message, onClickListener);
			}

			@Override
			public void showErrorMessage(String errorMessage) {
				SessionManager.getInstance().saveConfiguration(
						EniStation.this, (ConfigurationFile) null);
				EniStation.this.hideProgress();
				final View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SessionManager.getInstance().getConfiguration() == null) {
							loadConfiguration();
						}
					}
				};
				DialogUtils.showCloseDialog(getSupportFragmentManager(),
						R.string.generic_error_message, onClickListener);
			}

			@Override
			public void showException(Throwable t) {
				SessionManager.getInstance().saveConfiguration(
						EniStation.this, (ConfigurationFile) null);
				EniStation.this.hideProgress();
				final View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SessionManager.getInstance().getConfiguration() == null) {
							loadConfiguration();
						}
					}
				};
				DialogUtils.showCloseDialog(getSupportFragmentManager(),
						R.string.generic_error_message, onClickListener);
			}
		});
	}

	/**
	 * Passes both extras, possibly null, straight into the vehicles screen's arguments.
	 */
	private void handleVehicleDeadlineIntent() {
		showVehiclesReminderFragment(
				getIntent().getStringExtra(
						"extra_vehicle_deadline_notification"),
				getIntent().getStringExtra(
						"extra_vehicle_notification"));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer state restored during onCreate.
		drawerToggle.syncState();
		// Register for push messages
		NotificationRegistrar.getInstance(this, this).register(
				getSupportFragmentManager());
		// inizialize fragment only first run
		if (savedInstanceState == null) {
			// Home is added without a back stack entry, so it is the base screen and Back from it
			// opens the exit dialog.
			showHome(false);

			if (SessionManager.getInstance().hasUserData()) {
				setUserName(SessionManager.getInstance().getUserData()
						.getResult().getSet().getNome(),
						SessionManager.getInstance().getUserData()
								.getResult().getSet().getCognome());
				final ApiClient apiClient = ApiClient.getInstance(this);
				apiClient
						.getPointsBalance(new PointsBalanceCallback(new Handler(),
								this, getSupportFragmentManager()) {

							@Override
							public void onPointsBalanceLoaded(
									PointsBalance balance) {
								// A null balance leaves the header text as it was; each failure
								// path below shows "-" through setPointsBalance(null).
								if (balance != null) {
									setPointsBalance(balance.getBalance());
								}
							}

							@Override
							public void showStatusError(int code) {
								EniStation.this.hideProgress();
								setPointsBalance(null);
							}

							@Override
							public void showErrorMessage(String errorMessage) {
								EniStation.this.hideProgress();
								setPointsBalance(null);
							}

							@Override
							public void showException(Throwable t) {
								EniStation.this.hideProgress();
								setPointsBalance(null);
							}

						});
			}
		} else {
			// to read from savedInstanceState
			currentFragment = (BaseFragment) getSupportFragmentManager()
					.findFragmentById(R.id.content_frame);
			if (SessionManager.getInstance().hasUserData()) {
				final String nameMenu = savedInstanceState
						.getString("KEY_NAME_MENU");
				final String surnameMenu = savedInstanceState
						.getString("KEY_SURNAME_MENU");
				final String pointMenu = savedInstanceState
						.getString("KEY_POINTS_BALANCE_MENU");
				setPointsBalance(pointMenu);
				setUserName(nameMenu, surnameMenu);
			}
		}
		if ("action_vehicle_deadline_notification".equals(
				getIntent().getAction())) {
			handleVehicleDeadlineIntent();
			// Handled here on a cold start, so onResume must not open the pop-up a second time.
			setIntent(null);
		}
	}

	/**
	 * Replaces the stored intent so the following onResume handles the new notification instead of
	 * the original launch intent.
	 */
	@Override
	public void onNewIntent(final Intent intent) {
		setIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// track analytics
		AnalyticsTracker.getInstance().trackAppCreate(getApplication());

	}

	@Override
	public void onResume() {
		super.onResume();
		// The sender permission limits which apps can deliver this broadcast, and priority 1000
		// puts this receiver ahead of lower-priority receivers of the same ordered broadcast.
		final IntentFilter filter = new IntentFilter(
				"com.google.android.c2dm.intent.RECEIVE");
		filter.addCategory("com.garsalio.enistation");
		filter.setPriority(1000);
		registerReceiver(pushReceiver, filter,
				"com.google.android.c2dm.permission.SEND", null);

		// Covers the notification arriving through onNewIntent; clearing the intent stops the next
		// onResume from opening the screen again.
		if (getIntent() != null
				&& "action_vehicle_deadline_notification".equals(
						getIntent().getAction())) {
			handleVehicleDeadlineIntent();
			setIntent(null);
		} else if (getIntent() != null) {
			final Intent intent = getIntent();
			final String action = intent.getAction();
			if ("ACTION_HANDLE_BACKGROUND_MESSAGE".equals(action)) {
				final LoginData loginData = SessionManager.loadCredentials(this);
				// With stored credentials but no user data yet, the intent is not cleared, so a
				// later onResume handles it once the session holds user data.
				if (loginData == null || SessionManager.getInstance().hasUserData()) {
					handleActionBundle(intent.getExtras());
					registerPushMessage(intent.getExtras().getString("id"));
					setIntent(null);
				}
			}
		}
	}

	/**
	 * Logged-in users send their session token with the read call; logged-out users send a null
	 * token and the id is also flagged locally in AppPreferences. Only success is logged; failures
	 * are left to the callback's own handling.
	 */
	public void registerPushMessage(String messageId) {
		if (messageId != null) {
			String token = null;
			if (SessionManager.getInstance().hasUserData()) {
				token = SessionManager.getInstance().getLoginSet().getToken();
			} else {
				AppPreferences.getInstance().enableFlag(messageId);
			}
			final ApiClient apiClient = ApiClient.getInstance(this);
			final SetMessageAsReadCallback msgCallback = new SetMessageAsReadCallback(
					new Handler(), this, getSupportFragmentManager()) {

				@Override
				public void onSuccess() {
					Log.i("PUSH", "Set message as read performed");
				}

			};
			apiClient.setMessageAsRead(msgCallback, token, messageId);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(pushReceiver);
	}

	@Override
	public void onStop() {
		super.onStop();
		// track analytics
		AnalyticsTracker.getInstance().trackAppTerminate(getApplication());
		// save credentials
		final LoginData loginData = SessionManager.loadCredentials(this);
		if (loginData != null) {
			SessionManager.saveCredentials(this, loginData.getEmail(),
					loginData.getPassword(), loginData.getFacebookId(), true);
		}

		// Closes the Facebook session and clears its token on every stop, including a plain move
		// to the background.
		if (SessionManager.getInstance().getFacebookUser() != null) {
			SessionManager.getInstance().getFacebookUser().getFacebookSession()
					.closeAndClearTokenInformation();
		}
	}

	@Override
	public void onBackPressed() {
		if (!backPressBlocked) {
			// With a back stack, the current fragment decides; with an empty stack the exit dialog
			// asks for confirmation.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

				// Back is ignored while the current fragment's onBackPressed() returns false.
				if (currentFragment.onBackPressed()) {
					getSupportFragmentManager().popBackStackImmediate();
					// After the immediate pop the frame holds the previous fragment again, so the
					// field is refreshed from it.
					currentFragment = (BaseFragment) getSupportFragmentManager()
							.findFragmentById(R.id.content_frame);
				}
			} else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				// caso che deve finire
				if (exitDialog == null) {
					exitDialog = new BaseDialogFragment() {
						@Override
						public void setupViews(View view) {
							CustomFontButton btnAccept = (CustomFontButton) view
									.findViewById(R.id.btn_discover_more_profile_dialog_cards);
							CustomFontButton btnRefuse = (CustomFontButton) view
									.findViewById(R.id.btn_cancel_profile_dialog_cards);
							CustomFontCheckBox cbCheck = (CustomFontCheckBox) view
									.findViewById(R.id.dont_show_msg_dialog_cards_offline_profile);

							cbCheck.setVisibility(View.GONE);

							btnAccept.setTtfName("EniTabBol.otf");
							btnRefuse.setTtfName("EniTabBol.otf");

							btnAccept.setText(R.string.yes);
							btnRefuse.setText(R.string.no);

							btnAccept.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Confirming logs out a logged-in user before closing the
									// activity.
									exitDialog.dismiss();
									if (SessionManager.getInstance()
											.hasUserData()) {
										SessionManager.getInstance().logout();
									}
									finish();
								}
							});

							btnRefuse.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									exitDialog.dismiss();
								}
							});
						}

					};

					Bundle args = new Bundle();
					args.putInt("key_message_id",
							R.string.exit_message);
					args.putString("key_fonts_message",
							"EniTabLig.otf");
					args.putInt("key_icon_id",
							R.drawable.ico_popup_alert);
					args.putInt("key_layout_id",
							R.layout.dialog_cards_offline_profile);
					exitDialog.setArguments(args);
				}

				// Keeps repeated back presses from adding the same dialog fragment a second time.
				if (!exitDialog.isShowing()) {
					exitDialog.show(getSupportFragmentManager(), null);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Method to show home fragment in backstack in mainactivity
	 * 
	 * @param addToBackStack
	 *            boolean to add the fragment in backstack
	 */
	public void showHome(boolean addToBackStack) {
		// Clears the whole back stack so drawer destinations never pile up; the other top-level
		// show methods start the same way, while showLogin, showRegistration, showNewsDetail and
		// showNotificationSettings stack on top of the current screen.
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

		homeFragment = new HomeFragment();
		FragmentNavigator.showFragment(EniStation.this, currentFragment,
				homeFragment, addToBackStack, 0);
		currentFragment = homeFragment;
	}

	public void showTravelServices() {
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// Hides the support action bar for the travel services screen.
		getSupportActionBar().hide();

		travelServicesFragment = new TravelServicesFragment();
		FragmentNavigator.showFragment(this, currentFragment,
				travelServicesFragment, true, R.string.travel_services);
		currentFragment = travelServicesFragment;
	}

	/**
	 * show login fragment on top of the stack
	 */
	public void showLogin() {
		// Pushed on top without clearing, so Back returns to the screen beneath, such as the
		// loyalty screen in handleActionBundle.
		final LoginFragment loginFragment = new LoginFragment();
		FragmentNavigator.showFragment(this, currentFragment, loginFragment,
				true, R.string.string_accedi);
		currentFragment = loginFragment;
	}

	public void showLoyaltyProgram() {

		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

		// The logged-in and logged-out loyalty screens are different fragments with different
		// titles, chosen from the session at call time.
		if (SessionManager.getInstance().hasUserData()) {

			loyaltyFragment = new LoggedLoyaltyFragment();
			FragmentNavigator.showFragment(EniStation.this, currentFragment,
					loyaltyFragment, true, R.string.loyalty_program);
			currentFragment = loyaltyFragment;

		} else {
			loyaltyUnloggedFragment = new UnloggedLoyaltyFragment();
			FragmentNavigator.showFragment(EniStation.this, currentFragment,
					loyaltyUnloggedFragment, true,
					R.string.title_frag_loyalty_unlogged_v2);
			currentFragment = loyaltyUnloggedFragment;
		}
	}

	public void showRegistration(boolean isFromLoyalty) {
		final RegistrationFragment registrationFragment;
		// Passes 1 when opened from the loyalty flow and 2 otherwise, with the matching title.
		if (isFromLoyalty) {
			registrationFragment = RegistrationFragment
					.newInstance(1);
			FragmentNavigator.showFragment(
					this,
					currentFragment,
					registrationFragment,
					true,
					isFromLoyalty ? R.string.title_section_registration_with_card
							: R.string.title_section_registration_with_card_request);
		} else {
			registrationFragment = RegistrationFragment
					.newInstance(2);
			FragmentNavigator.showFragment(
					this,
					currentFragment,
					registrationFragment,
					true,
					isFromLoyalty ? R.string.title_section_registration_with_card
							: R.string.title_section_registration_with_card_request);
		}
		currentFragment = registrationFragment;
	}

	public void showVehiclesReminderFragment(String deadlineJson, String vehicleJson) {
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		vehiclesReminderFragment = new VehiclesManagerFragment();
		final Bundle bundle = new Bundle();
		// Both keys are always put, so the fragment receives null values when opened from the
		// drawer.
		bundle.putString("key_deadline_popup_notif", deadlineJson);
		bundle.putString("key_vehicle_popup_notif", vehicleJson);
		vehiclesReminderFragment.setArguments(bundle);

		FragmentNavigator.showFragment(EniStation.this, currentFragment,
				vehiclesReminderFragment, true, R.string.title_vehicles_reminder);
		currentFragment = vehiclesReminderFragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action buttons
		return super.onOptionsItemSelected(item);
	}

	public void showCatalog() {

		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

		catalogFragment = new CatalogTabsFragment();
		FragmentNavigator.showFragment(EniStation.this, currentFragment,
				catalogFragment, true, R.string.catalog);
		currentFragment = catalogFragment;
	}

	public void showGuide() {

		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		guideFragment = new GuideFragment();
		FragmentNavigator.showFragment(EniStation.this, currentFragment,
				guideFragment, true, R.string.guide);
		currentFragment = guideFragment;
	}

	/**
	 * Method to show promotion fragment in backstack in mainactivity
	 */
	public void showPromotions() {

		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		promotionsFragment = PromotionsFragment.newInstance("YU");
		// Lets the promotions fragment add its own items to the action bar.
		promotionsFragment.setHasOptionsMenu(true);
		FragmentNavigator.showFragment(EniStation.this, currentFragment,
				promotionsFragment, true, R.string.promotions);
		currentFragment = promotionsFragment;
	}

	public void showNewsFragment(String argument) {
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

		// The argument is null from the drawer and the message's url from handleActionBundle.
		newsFragment = NewsFragment.newInstance(argument);
		FragmentNavigator.showFragment(EniStation.this, currentFragment,
				newsFragment, true, R.string.news);
		currentFragment = newsFragment;

	}

	public void showNewsDetail(String notifUrl) {

		newsDetailFragment = WebViewFragment.newInstance(notifUrl);
		FragmentNavigator.showFragment(this, currentFragment,
				newsDetailFragment, true, R.string.news);
		currentFragment = newsDetailFragment;
	}

	@Override
	public void showNotificationSettings() {

		notificationSettingsFragment = NotificationSettingsFragment
				.newInstance();
		FragmentNavigator.showFragment(EniStation.this, currentFragment,
				notificationSettingsFragment, true, R.string.notif_settings);
		currentFragment = notificationSettingsFragment;
	}

	private void configureActionBar(String title) {
		getSupportActionBar().setIcon(R.drawable.ico_menu);
		getSupportActionBar().setTitle(title);
		// A null title leaves the bar with no text.
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// The menu icon is the home button that toggles the drawer: on the support action bar only
		// the home-as-up button is clickable, so the icon stands there.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ico_menu);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	public void setPointsBalance(String points) {
		// Does nothing when logged out, because headerView is inflated only in the logged-in
		// branch of refreshSlidingMenu.
		if (SessionManager.getInstance().hasUserData()) {
			this.pointsBalanceText = points;
			final TextView tvPointsBalance = (TextView) headerView
					.findViewById(R.id.pointsBalance_header_sliding_menu);
			// "-" or null shows "-"; anything else must parse as a float, so "1234.5" becomes
			// 1234.5 and, rounded half-even, shows "1,234" with English symbols.
			if (points != null && !points.equals("-")) {
				tvPointsBalance.setText(pointsFormat.format(Float
						.valueOf(points)));
			} else {
				tvPointsBalance.setText("-");
			}
		}
	}

	public void setUserName(String name, String surname) {
		if (SessionManager.getInstance().hasUserData()) {
			final TextView tvNameSurname = (TextView) headerView
					.findViewById(R.id.nameSurnameUser_header_sliding_menu);
			tvNameSurname.setText(name + " " + surname);
		}
	}

	public void openDrawer() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawer(Gravity.LEFT);
	}

	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(Gravity.LEFT);
	}

	@Override
	public synchronized void showProgress(final boolean cancelable) {
		// Only one spinner at a time; a call while one exists is ignored, including its cancelable
		// value. If show() throws, the field keeps the unshown dialog until hideProgress clears
		// it.
		if (progressDialog == null) {
			try {
				progressDialog = new ProgressDialog(this, R.style.eni_progress);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(cancelable);
				progressDialog.show();
			} catch (RuntimeException ignored) {
			}
		}
	}

	@Override
	public void logout(final boolean showHome) {
		// Order matters: the session is logged out before refreshSlidingMenu so the drawer is
		// rebuilt in its logged-out form, then the stored session is cleared.
		SessionManager.getInstance().logout();
		refreshSlidingMenu();
		SessionManager.clearSession(EniStation.this);
		if (showHome) {
			showHome(false);
		}
		drawerLayout.closeDrawer(Gravity.LEFT);
	}

	@Override
	public synchronized void hideProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (RuntimeException ignored) {
			} finally {
				// Cleared even when dismiss throws, so the next showProgress builds a fresh
				// dialog.
				progressDialog = null;
			}
		}
	}

	public void refreshSlidingMenu() {
		// ListView on older Android versions rejects addHeaderView once an adapter is set, so the
		// adapter is detached before the header is added or removed and reattached at the end.
		drawerList.setAdapter(null);
		if (SessionManager.getInstance().hasUserData()) {
			// The header view is inflated once and reused, keeping the name and points already set
			// on it.
			if (headerView == null) {
				headerView = layoutInflater.inflate(
						R.layout.header_sliding_menu, null);
			}
			drawerList.addHeaderView(headerView);
			footerButton.setText(R.string.btn_footer_exit);
			footerButton.setBackgroundResource(R.drawable.selector_red_button);

			footerButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsTracker.getInstance().trackLogOut();
					logout(true);
				}
			});

		} else {
			if (headerView != null) {
				drawerList.removeHeaderView(headerView);
			}
			setPointsBalance(null);
			footerButton.setText(R.string.btn_footer_join);
			footerButton.setBackgroundResource(R.drawable.selector_green_button);
			footerButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsTracker.getInstance().trackAccessLogin();
					showLoyaltyProgram();
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			});
		}
		// A new adapter each time; the drawer click handler's index offset depends on whether the
		// header was added here.
		final SlidingMenuAdapter adapter = new SlidingMenuAdapter(this);
		drawerList.setAdapter(adapter);

		// Setting a background resource can apply the drawable's padding to the button, so it is
		// reset after either branch.
		footerButton.setPadding(0, 0, 0, 0);
	}

	public void resetActionBar() {
		configureActionBar(null);
	}

	public void updateActionBar(String title) {
		configureActionBar(title);
	}

	public void setToolbarTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Always stores at least this entry, so the saved bundle is never empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		if (SessionManager.getInstance().hasUserData()) {

			outState.putString(
					"KEY_NAME_MENU",
					SessionManager.getInstance().getUserData().getResult()
							.getSet().getNome());
			outState.putString(
					"KEY_SURNAME_MENU",
					SessionManager.getInstance().getUserData().getResult()
							.getSet().getCognome());

			// Stores the points value as received, and onPostCreate passes it back to
			// setPointsBalance.
			TextView balance = (TextView) headerView
					.findViewById(R.id.pointsBalance_header_sliding_menu);
			// Key names must match those read in onPostCreate.
			outState.putString("KEY_POINTS_BALANCE_MENU", pointsBalanceText);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void startActivity(final Intent intent) {
		if (intent != null) {
			if (intent.getAction() != null) {
				if (intent.getAction().equals(Intent.ACTION_VIEW)) {
					if (intent.getData() != null) {
						try {
							// only valid URLs ask for confirmation before leaving the app
							new URL(intent.getData().toString());

							final OnClickListener listenerOk = new OnClickListener() {
								@Override
								public void onClick(View v) {
									browserDialog.dismiss();
									// Calls the superclass directly so the confirmed intent is not
									// intercepted again by this override.
									EniStation.super.startActivity(intent);
								}
							};

							final OnClickListener listenerDismiss = new OnClickListener() {
								@Override
								public void onClick(View v) {
									browserDialog.dismiss();
								}
							};

							browserDialog = new BaseDialogFragment() {
								@Override
								public void setupViews(View view) {
									CustomFontButton btnAccept = (CustomFontButton) view
											.findViewById(R.id.btn_discover_more_profile_dialog_cards);
									CustomFontButton btnRefuse = (CustomFontButton) view
											.findViewById(R.id.btn_cancel_profile_dialog_cards);
									CustomFontCheckBox cbCheck = (CustomFontCheckBox) view
											.findViewById(R.id.dont_show_msg_dialog_cards_offline_profile);

									cbCheck.setVisibility(View.GONE);

									btnAccept.setTtfName("EniTabBol.otf");
									btnRefuse.setTtfName("EniTabBol.otf");

									btnAccept.setText(R.string.yes);
									btnRefuse.setText(R.string.no);

									btnAccept.setOnClickListener(listenerOk);
									btnRefuse.setOnClickListener(listenerDismiss);
								}
							};

							Bundle args = new Bundle();
							args.putInt("key_message_id",
									R.string.open_browser_dialog_message);
							args.putString("key_fonts_message",
									"EniTabLig.otf");
							args.putInt("key_icon_id",
									R.drawable.ico_popup_alert);
							args.putInt("key_layout_id",
									R.layout.dialog_cards_offline_profile);

							browserDialog.setArguments(args);
							browserDialog.show(getSupportFragmentManager(),
									null);
							// The intent starts only from the dialog's yes button.
							return;
						} catch (MalformedURLException e) {
						}
					}
				}
			}
		}

		super.startActivity(intent);

	}

	public void handleActionBundle(Bundle bundle) {
		if (bundle != null) {
			final String action = bundle.getString("at");
			final String url = bundle.getString("url");
			// A non-empty url wins over the action code and opens the news screen with it.
			if (url != null && !url.isEmpty()) {
				showNewsFragment(url);
			} else {
				if ("00".equals(action)) {
					showHome(false);
				} else if ("01".equals(action)) {
					showTravelServices();
				} else if ("02".equals(action)) {
					// Login and registration targets need a logged-out user; a logged-in user is
					// first asked to log out, and showLogoutDialog then performs the same
					// navigation. The loyalty screen is shown first so Back from login or
					// registration lands on it.
					if (!SessionManager.getInstance().hasUserData()) {
						showLoyaltyProgram();
						showLogin();
					} else {
						showLogoutDialog(action);
					}
				} else if ("03".equals(action)) {
					if (!SessionManager.getInstance().hasUserData()) {
						showLoyaltyProgram();
						showRegistration(true);
					} else {
						showLogoutDialog(action);
					}
				} else if ("04".equals(action)) {
					if (!SessionManager.getInstance().hasUserData()) {
						showLoyaltyProgram();
						showRegistration(false);
					} else {
						showLogoutDialog(action);
					}
				} else if ("05".equals(action)) {
					// Logged-out users get login on top of loyalty, logged-in users just the
					// loyalty screen; unrecognised codes do nothing.
					if (!SessionManager.getInstance().hasUserData()) {
						showLoyaltyProgram();
						showLogin();
					} else {
						showLoyaltyProgram();
					}
				} else if ("06".equals(action)) {
					showCatalog();
				} else if ("07".equals(action)) {
					showVehiclesReminderFragment(null, null);
				} else if ("08".equals(action)) {
					showNewsFragment((String) null);
				} else if ("09".equals(action)) {
					showGuide();
				}
			}
		}
	}

	/**
	 * Example: target type "APP" with target "06" opens the catalog; any other type puts the
	 * target under "url", so a web address opens in the news screen.
	 */
	public void handleMessage(GetMessageResponse.Message message) {
		final Bundle bundle = new Bundle();
		if ("APP".equals(message.getTargetType())) {
			bundle.putString("at", message.getTarget());
		} else {
			bundle.putString("url", message.getTarget());
		}
		handleActionBundle(bundle);
	}

	/**
	 * Built anew on each call; the message is passed as literal text under key_message_string.
	 */
	private void showLogoutDialog(final String action) {
		logoutDialog = new BaseDialogFragment() {
			@Override
			public void setupViews(View view) {
				CustomFontButton btnAccept = (CustomFontButton) view
						.findViewById(R.id.btn_discover_more_profile_dialog_cards);
				CustomFontButton btnRefuse = (CustomFontButton) view
						.findViewById(R.id.btn_cancel_profile_dialog_cards);
				CustomFontCheckBox cbCheck = (CustomFontCheckBox) view
						.findViewById(R.id.dont_show_msg_dialog_cards_offline_profile);

				cbCheck.setVisibility(View.GONE);

				btnAccept.setTtfName("EniTabBol.otf");
				btnRefuse.setTtfName("EniTabBol.otf");

				btnAccept.setText("Log Out");
				btnRefuse.setText("Annulla");

				btnAccept.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Repeats the logout sequence of logout(false) without closing the drawer,
						// then opens the screen the action asked for; other action values only log
						// out.
						logoutDialog.dismiss();
						SessionManager.getInstance().logout();
						refreshSlidingMenu();
						SessionManager.clearSession(EniStation.this);

						if ("02".equals(action)) {
							showLoyaltyProgram();
							showLogin();
						} else if ("03".equals(action)) {
							showLoyaltyProgram();
							showRegistration(true);
						} else if ("04".equals(action)) {
							showLoyaltyProgram();
							showRegistration(false);
						}
					}
				});

				btnRefuse.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutDialog.dismiss();
					}
				});
			}

		};

		Bundle logoutArgs = new Bundle();
		logoutArgs.putString("key_message_string",
				getString(R.string.dialog_request_logout_text));
		logoutArgs.putString("key_fonts_message",
				"EniTabLig.otf");
		logoutArgs.putInt("key_icon_id", 0);
		logoutArgs.putInt("key_layout_id",
				R.layout.dialog_cards_offline_profile);
		logoutDialog.setArguments(logoutArgs);
		logoutDialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * For code that replaces the content frame outside these show methods, so onBackPressed keeps
	 * asking the fragment actually displayed.
	 */
	public void setCurrentFragment(BaseFragment fragment) {
		this.currentFragment = fragment;
	}

}
