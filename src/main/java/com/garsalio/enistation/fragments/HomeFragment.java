/*
 * Builds the home screen: a five-entry 3D carousel with a page indicator, two wrap-around arrows,
 * a store menu item with a showcase, and a silent login using stored credentials. The carousel's
 * page-change listener is the hub. It records the position shared with the arrow buttons,
 * refreshes the title, description, button text and background, and rebinds the button to the same
 * section that tapping the selected carousel item opens. The login callbacks save the user data,
 * register for notifications and replay a push message that launched the activity.
 */
package com.garsalio.enistation.fragments;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.Carousel3d.Carousel;
import com.garsalio.enistation.UIwidgets.Carousel3d.CarouselAdapter;
import com.garsalio.enistation.UIwidgets.Carousel3d.OnCarouselItemSelectedListener;
import com.garsalio.enistation.UIwidgets.Carousel3d.OnCarouselPageChangeListener;
import com.garsalio.enistation.UIwidgets.PageIndicator.CirclePageIndicator;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.background.NotificationRegistrar;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.model.response.LoginData;
import com.garsalio.enistation.showcase.Showcase;
import com.garsalio.enistation.showcase.ShowcaseListener;
import com.garsalio.enistation.util.DisplayHelper;

public final class HomeFragment extends LoginFlowFragment {
    /**
     * Index of the carousel page in front, from 0 to 4. The page-change listener writes it and
     * both arrow listeners step it, so the arrows always continue from the last page shown.
     */
    int currentPosition;
    Carousel carousel;
    private ImageView backgroundImage;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private DisplayHelper screenHelper;
    /**
     * Set when the menu is first inflated in onCreateOptionsMenu; its action view anchors the
     * showcase.
     */
    private MenuItem storeMenuItem;
    private ActionBar actionBar;
    private ProgressDialog progressDialog;
    /**
     * Replaced on each menu inflation; the previous instance's connectivity receiver is
     * unregistered first, and onDestroy unregisters the last one.
     */
    private Showcase actionViewHelper;

    private Resources resources;
    /**
     * Card texts are read from resources once in onCreate, so the page-change listener only
     * assigns cached strings.
     */
    String travelServicesTitle;
    String loyaltyAreaTitle;
    String catalogTitle;
    String promotionsTitle;
    private String contestTitle;

    String travelServicesDescription;
    String travelServicesButton;
    String loyaltyDescription;
    String loyaltyButton;
    String catalogDescription;
    String catalogButton;
    String promotionsDescription;
    String promotionsButton;
    private String contestDescription;
    private String contestButton;

    String vehiclesReminderTitle;
    String vehiclesReminderDescription;
    String vehiclesReminderButton;

    private String edicolaTitle;
    private String edicolaDescription;
    private String edicolaButton;

    private String ventisTitle;
    private String ventisDescription;
    private String ventisButton;

    /**
     * Handle background message after login
     */
    private void handleBackgroundMessage() {
        // controllo se sono stati ricevuti dei messaggi da notification
        try {
            // Only an intent whose action is exactly the background-message action is handled, and
            // each step reads its data from that intent's extras.
            if (getActivity().getIntent() != null && "ACTION_HANDLE_BACKGROUND_MESSAGE".equals
                    (getActivity().getIntent().getAction())) {
                // The push id is registered before the whole extras bundle is passed on for its
                // action to run.
                EniStation.class.cast(getActivity())
                        .registerPushMessage(getActivity().getIntent().getExtras().getString("id"));
                EniStation.class.cast(getActivity())
                        .handleActionBundle(getActivity().getIntent().getExtras());
                // almeno all'utilizzo del tasto back la notifica non riappare
                getActivity().setIntent(null);
            }
        } catch (Exception ignored) {
            // Any exception, such as one from missing extras or a non-EniStation activity, is
            // dropped here, so the login callbacks that call this method still finish.
            ignored.getMessage();
        }
    }

    @Override
    protected void onLoginCompleted() {
        // After a successful login, registers for notifications through the fragment manager, with
        // the activity acting as progress listener.
        NotificationRegistrar.getInstance(getActivity(),
                (ActivityProgressListener) getActivity()).register(
                getFragmentManager());

        // Marks the offline-cards dialog as already shown for this session.
        SessionManager.getInstance().setOfflineCardsDialogShown(true);

        // apre i messaggi push se arrivati alla login avvenuta con successo
        handleBackgroundMessage();
    }

    /**
     * Positions 0 to 4 all get the same background and show both arrows; any other position leaves
     * the current state unchanged.
     */
    public void updateBackground(final int
                                         currentPosition) {
        switch (currentPosition) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                backgroundImage.setImageResource(R.drawable.bg_parte_sup);
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onUserDataReceived(GetUserData2015Response result) {
        // Stores the user data in the session and checks the user cluster before the stored
        // credentials are rewritten.
        SessionManager.getInstance().setUserData(result, getActivity(), uiHandler);
        checkUserCluster(false);

        // Reloads the saved email, password and Facebook id and saves them again with the last
        // flag set to false; skipped once the fragment is detached.
        if (getActivity() != null) {
            // carica le credenziali memorizzate
            LoginData loginData = SessionManager.loadCredentials(getActivity());
            // memorizza nuovamente le credenziali
            SessionManager.saveCredentials(getActivity(), loginData.getEmail(),
                    loginData.getPassword(), loginData.getFacebookId(), false);
        }

        if (progressDialog != null) activity.hideProgress();
    }

    @Override
    public boolean showsUntitledActionBar() {
        // Tells the hosting code that the home screen uses an action bar without a title.
        return true;
    }

    @Override
    protected void onLoginFailed() {
        // A failed login still hides the progress and replays any pending push message, so a
        // notification opens even without a session.
        activity.hideProgress();
        // apre i messaggi push se arrivati alla login
        handleBackgroundMessage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // provo ad effettuare la login con i dati memorizzati, nel caso qualcosa
        // vada storto nel caricamento dei dati utente
        LoginData loginData = SessionManager.loadCredentials(getActivity());
        // The silent login runs only when credentials were saved and the session has no user data
        // yet, so returning to home after a login does not log in again.
        if (loginData != null && !SessionManager.getInstance().hasUserData()) {
            // barra di avanzamento disabilitata
            activity.showProgress(false);
            // The result arrives later through onLoginCompleted/onUserDataReceived or
            // onLoginFailed.
            login(loginData.getEmail(), loginData.getPassword(), false);
        }

        leftArrow = (ImageView) rootView.findViewById(R.id.iv_left_arrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Steps forward with wrap-around over the size of the entries array: with 5
                // entries, position 4 goes to 0, otherwise position p goes to p + 1.
                int length = getResources().getStringArray(R.array.entries).length;
                if (currentPosition == length - 1) {
                    currentPosition = 0;
                } else {
                    currentPosition++;
                }
                carousel.scrollToPosition(currentPosition);
            }
        });
        rightArrow = (ImageView) rootView.findViewById(R.id.iv_right_arrow);
        rightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                int length = getResources().getStringArray(R.array.entries).length;
                // Steps backward with wrap-around: position 0 goes to length - 1, for example 4
                // with 5 entries, otherwise p goes to p - 1.
                if (currentPosition == 0) {
                    currentPosition = length - 1;
                } else {
                    currentPosition--;
                }
                carousel.scrollToPosition(currentPosition);
            }
        });

    }

    @Override
    public void onCreate(final Bundle bundle) {
        // Tracks the home page only on a fresh creation, not when the fragment is rebuilt from
        // saved state.
        if (bundle == null) {
            AnalyticsTracker.getInstance();
            AnalyticsTracker.trackHomepage();
        }

        // Needs an attached activity, since resources are taken from getActivity().
        resources = getActivity().getResources();

        travelServicesTitle = resources.getString(R.string.travel_services);
        loyaltyAreaTitle = resources.getString(R.string.new_loyalty_area);
        catalogTitle = resources.getString(R.string.catalog);
        promotionsTitle = resources.getString(R.string.promotions);

        travelServicesDescription = resources.getString(R.string.home_travel_services_description);
        travelServicesButton = resources.getString(R.string.home_travel_services_button);

        loyaltyDescription = resources.getString(R.string.new_home_fidelity_programs_description);
        loyaltyButton = resources.getString(R.string.home_fidelity_programs_button);

        catalogDescription = resources.getString(R.string.home_catalog_description);
        catalogButton = resources.getString(R.string.home_catalog_button);

        promotionsDescription = resources.getString(R.string.home_promotions_description);
        promotionsButton = resources.getString(R.string.home_promotions_button);

        contestTitle = resources.getString(R.string.title_15_contest);
        contestDescription = resources.getString(R.string.home_description_15_contest);
        contestButton = resources.getString(R.string.home_button_15_contest);

        vehiclesReminderTitle = resources.getString(R.string.title_vehicles_reminder);
        vehiclesReminderDescription = resources.getString(R.string.description_vehicles_reminder);
        vehiclesReminderButton = resources.getString(R.string.title_button_vehicles_reminder);

        edicolaTitle = resources.getString(R.string.title_edicola);
        edicolaDescription = resources.getString(R.string.description_edicola);
        edicolaButton = resources.getString(R.string.title_button_edicola);

        ventisTitle = resources.getString(R.string.title_ventis);
        ventisDescription = resources.getString(R.string.description_ventis);
        ventisButton = resources.getString(R.string.title_button_ventis);

        //enable the options menu for this fragment
        setHasOptionsMenu(true);
        // The strings and the options-menu flag are set before the superclass's onCreate runs.
        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflates the menu only if the store item is not already present, so repeated menu
        // creation does not add duplicate items or build another showcase.
        if (menu.findItem(R.id.btnToStore) == null) {
            inflater.inflate(R.menu.eni_station, menu);

            storeMenuItem = menu.findItem(R.id.btnToStore);
            storeMenuItem.setVisible(true);

            View actionView = MenuItemCompat.getActionView(storeMenuItem);

            // The old showcase must drop its connectivity receiver before being replaced, or the
            // receiver would stay registered with nothing to release it.
            if (actionViewHelper != null) {
                actionViewHelper.unregisterConnectivityReceiver();
            }
            actionViewHelper = new Showcase(getActivity(), getActivity(), actionView);
            // Opening the showcase hides the action bar and closing it shows the bar again;
            // onResume also shows it, so a hidden bar is restored on return.
            actionViewHelper.setListener(new ShowcaseListener() {

                @Override
                public void onOpen() {
                    ((ActionBarActivity) getActivity()).getSupportActionBar().hide();
                }

                @Override
                public void onClose() {
                    ((ActionBarActivity) getActivity()).getSupportActionBar().show();
                }

            });
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup,
                             final Bundle bundle) {
        // rootView is stored in the field so that onActivityCreated and the page-change listener
        // can look up views in it later.
        rootView = inflater.inflate(R.layout.home_fragment, viewGroup, false);

        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        screenHelper = new DisplayHelper(getActivity());

        carousel = (Carousel) rootView.findViewById(R.id.homepage_carousel);

        final CirclePageIndicator indicator = (CirclePageIndicator) rootView
                .findViewById(R.id.homepage_carousel_indicator);
        // The indicator gets the item count before initialize() is called, and the page-change
        // listener reuses this count.
        final int pageCount = carousel.getItemCount();
        indicator.setPageCount(pageCount);

        backgroundImage = (ImageView) rootView.findViewById(R.id.img_carousel_background);

        // Called after the adapter-side views are found and before any listeners are attached.
        carousel.initialize();

        // apre la sezione solo se l'elemento toccato e' quello selezionato
        carousel.setOnCarouselItemSelectedListener(new OnCarouselItemSelectedListener() {

            @Override
            public void onCarouselItemSelected(final CarouselAdapter<?> parent, final int position) {
                // The item mapping matches the button's: 0 catalog, 1 vehicles reminder, 2
                // promotions, 3 travel services, 4 loyalty program. Each branch logs analytics
                // before navigating.
                switch (position) {
                    case 0:
                        if (position == parent.getSelectedPosition()) {
                            AnalyticsTracker.getInstance();
                            AnalyticsTracker.trackCarouselCatalogo();
                            ((EniStation) getActivity()).showCatalog();
                        }
                        break;
                    case 1:
                        if (position == parent.getSelectedPosition()) {
                            AnalyticsTracker.getInstance();
                            AnalyticsTracker.trackCarouselCalendario();
                            ((EniStation) getActivity()).showVehiclesReminderFragment(null,
                                    null);
                        }
                        break;
                    case 2:
                        if (position == parent.getSelectedPosition()) {
                            AnalyticsTracker.getInstance();
                            AnalyticsTracker.trackCarouselPromozioni();
                            ((EniStation) getActivity()).showPromotions();
                        }
                        break;
                    case 3:
                        if (position == parent.getSelectedPosition()) {
                            AnalyticsTracker.getInstance();
                            AnalyticsTracker.trackCarouselEnistation();
                            ((EniStation) getActivity()).showTravelServices();
                        }
                        break;
                    case 4:
                        if (position == parent.getSelectedPosition()) {
                            AnalyticsTracker.getInstance();
                            AnalyticsTracker.trackCarouselNuovaYouEni();
                            ((EniStation) getActivity()).showLoyaltyProgram();
                        }
                        break;
                }
            }
        });

        // The indicator runs opposite to the carousel: with pageCount 5, position 0 maps to 0,
        // position 1 to 4 and position 4 to 1.
        carousel.setOnCarouselPageChangeListener(new OnCarouselPageChangeListener() {

            @Override
            public void onPageChanged(final int position) {
                // Saved first so that the arrows step from this page.
                currentPosition = position;

                final TextView txtDescription = (TextView) rootView
                        .findViewById(R.id.description_home_selected_item);
                final TextView txtTitle = (TextView) rootView.findViewById(R.id.title_selected_item);
                final Button btn = (Button) rootView.findViewById(R.id.btn_home);

                // The background and arrows are updated before the texts change.
                updateBackground(position);

                switch (position) {
                    case 0:
                        txtTitle.setText(catalogTitle);
                        txtDescription.setText(catalogDescription);
                        btn.setText(catalogButton);
                        break;
                    case 1:
                        txtTitle.setText(vehiclesReminderTitle);
                        txtDescription.setText(vehiclesReminderDescription);
                        btn.setText(vehiclesReminderButton);
                        break;
                    case 2:
                        txtTitle.setText(promotionsTitle);
                        txtDescription.setText(promotionsDescription);
                        btn.setText(promotionsButton);
                        break;
                    case 3:
                        txtTitle.setText(travelServicesTitle);
                        txtDescription.setText(travelServicesDescription);
                        btn.setText(travelServicesButton);
                        break;
                    case 4:
                        txtTitle.setText(loyaltyAreaTitle);
                        txtDescription.setText(loyaltyDescription);
                        btn.setText(loyaltyButton);
                        break;
                }

                // A new listener replaces the button's previous one on every page change and uses
                // the final position captured here, so the button always opens the page currently
                // shown.
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        switch (position) {
                            case 0:
                                AnalyticsTracker.getInstance();
                                AnalyticsTracker.trackCarouselCatalogo();
                                ((EniStation) getActivity()).showCatalog();
                                break;
                            case 1:
                                AnalyticsTracker.getInstance();
                                AnalyticsTracker.trackCarouselCalendario();
                                ((EniStation) getActivity()).showVehiclesReminderFragment(null,
                                        null);
                                break;
                            case 2:
                                AnalyticsTracker.getInstance();
                                AnalyticsTracker.trackCarouselPromozioni();
                                ((EniStation) getActivity()).showPromotions();
                                break;
                            case 3:
                                AnalyticsTracker.getInstance();
                                AnalyticsTracker.trackCarouselEnistation();
                                ((EniStation) getActivity()).showTravelServices();
                                break;
                            case 4:
                                AnalyticsTracker.getInstance();
                                AnalyticsTracker.trackCarouselNuovaYouEni();
                                ((EniStation) getActivity()).showLoyaltyProgram();
                                break;
                        }
                    }

                });

                // l'indicatore scorre in senso inverso rispetto al carosello
                indicator.setCurrentPage(position == 0 ? 0 : pageCount - position);

            }

        });

        // A local copy of the field, used only for the layout adjustment below.
        Carousel carousel = this.carousel;
        // Density times 160 gives the density bucket in dpi, for example 2.0 × 160 = 320.
        final float dpi = screenHelper.getMetrics().density * 160;
        final RelativeLayout.LayoutParams params;
        // Only screens in the 320 dpi bucket whose vertical dpi is above 318 get a fixed carousel
        // height of 400 pixels; all other screens keep the height from the layout.
        if (dpi == 320 && screenHelper.getMetrics().ydpi > 318) {
            params = (RelativeLayout.LayoutParams) carousel.getLayoutParams();
            params.height = 400;
            carousel.setLayoutParams(params);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        // Shows the action bar after super.onResume so that returning from another screen never
        // leaves it hidden.
        super.onResume();
        ((ActionBarActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered by the current showcase before the fragment is
        // destroyed.
        if (actionViewHelper != null) {
            actionViewHelper.unregisterConnectivityReceiver();
        }
        super.onDestroy();
    }

    /**
     * Resets the activity's action bar values for the home screen before calling super.onStart.
     */
    @Override
    public void onStart() {
        //azzera i valori della actionbar per la home
        ((EniStation) getActivity()).resetActionBar();
        super.onStart();
    }

}
