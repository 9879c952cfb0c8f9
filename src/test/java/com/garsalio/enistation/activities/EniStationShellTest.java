/*
 * Robolectric tests that drive the main activity as a user would, through the Host helpers. They
 * check app start, drawer navigation, back handling, external links and the events recorded by
 * n.c(). Each test starts from Host.launch, which clears the per-process state and returns an
 * activity controller. After a tap, a test calls Host.frames or Host.settle so the queued work
 * runs before it asserts. The private helpers at the end open the drawer through the toolbar's
 * menu icon, tap drawer rows and log the test user in through the footer, so all tests share one
 * path to each screen.
 */
package com.garsalio.enistation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.background.BaseAlarmScheduler;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.fragments.CatalogTabsFragment;
import com.garsalio.enistation.fragments.GuideFragment;
import com.garsalio.enistation.fragments.HomeFragment;
import com.garsalio.enistation.fragments.LoginFragment;
import com.garsalio.enistation.fragments.NewsFragment;
import com.garsalio.enistation.fragments.PromotionsFragment;
import com.garsalio.enistation.fragments.TravelServicesFragment;
import com.garsalio.enistation.fragments.VehiclesManagerFragment;
import com.garsalio.enistation.fragments.loyalty.LoggedLoyaltyFragment;
import com.garsalio.enistation.fragments.loyalty.UnloggedLoyaltyFragment;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.StandInServer;
import com.webtrends.mobile.analytics.n;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 1-3 and 34: app start, drawer navigation, back/exit and external links, analytics. */
@RunWith(RobolectricTestRunner.class)
public class EniStationShellTest {

    @Test
    public void appStartShowsHomeDrawerConfigurationAndArmsTheDeadlineAlarm() throws Exception {
        EniStation a = Host.launch(null).get();

        assertTrue(Host.content(a) instanceof HomeFragment);
        assertNotNull(Host.find(a, R.id.homepage_carousel));
        assertNotNull(Host.find(a, R.id.homepage_carousel_indicator));
        assertTrue(Host.screen(a).contains("Sfoglia il catalogo"));
        ListView drawer = (ListView) a.findViewById(R.id.left_drawer);
        // Nine rows while logged out, the loyalty entry sitting at index 2.
        assertEquals(9, drawer.getCount());
        assertEquals("Programma fedeltà", drawer.getAdapter().getItem(2));
        assertEquals("Iscriviti", footer(a).getText().toString());
        // Checking one key proves the configuration was loaded at start and stored in
        // SessionManager.
        assertEquals("https://www.showcase.example/app/recupera-password.html",
                SessionManager.getInstance().getConfiguration().get("RetrievePassword"));

        // The scheduler keeps the AlarmManager of the process start that armed the hourly alarm.
        Field field = BaseAlarmScheduler.class.getDeclaredField("alarmManager");
        // The field is private and static, so reflection reads it with a null target.
        field.setAccessible(true);
        AlarmManager alarms = (AlarmManager) field.get(null);
        // peekNextScheduledAlarm shows the next alarm without removing it; its operation
        // PendingIntent carries the saved intent checked next.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals("action_deadline_reminder", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
    }

    @Test
    public void failedConfigurationLoadKeepsTheCachedCopyAndShowsTheCloseDialog() {
        // The first launch leaves a cached configuration in preferences. The second activity then
        // starts while the server fails that one path.
        Host.launch(null);
        // fail makes requests for the configuration file get an error answer.
        StandInServer.start().fail("/app/ConfigEni.json");
        EniStation a = Robolectric.buildActivity(EniStation.class).setup().get();
        Host.settle();

        assertTrue(Host.screen(a).contains(a.getString(R.string.generic_error_message)));
        // The error dialog appears even though the cached configuration, shown by its PrivacyPopUp
        // key, is still in use.
        assertEquals("https://www.showcase.example/app/privacy.html",
                SessionManager.getInstance().getConfiguration().get("PrivacyPopUp"));
        // With a cached copy, closing the dialog only dismisses it.
        Host.click(a, R.id.btn_dialog_type1);
        assertFalse(Host.screen(a).contains(a.getString(R.string.generic_error_message)));
    }

    @Test
    public void withNoCachedCopyClosingTheErrorDialogLoadsTheConfigurationAgain() {
        StandInServer server = StandInServer.start();
        EniStation first = Host.launch(null).get();
        server.fail("/app/ConfigEni.json");
        // Clearing session_preferences removes the cached configuration, so the failed load leaves
        // none at all.
        first.getSharedPreferences("session_preferences", 0).edit().clear().commit();
        EniStation a = Robolectric.buildActivity(EniStation.class).setup().get();
        Host.settle();
        assertNull(SessionManager.getInstance().getConfiguration());

        // reset lets the configuration path succeed again, so the reload triggered by closing the
        // dialog finds it.
        server.reset();
        Host.click(a, R.id.btn_dialog_type1);
        assertNotNull(SessionManager.getInstance().getConfiguration());
    }

    @Test
    public void drawerRowsOpenTheirSectionsAndTheFooterJoinsOrLogsOut() {
        EniStation a = Host.launch(null).get();
        // The index in this array is the drawer row while logged out, from 0 to 7.
        Class<?>[] sections = {HomeFragment.class, TravelServicesFragment.class, UnloggedLoyaltyFragment.class,
                CatalogTabsFragment.class, PromotionsFragment.class, VehiclesManagerFragment.class,
                NewsFragment.class, GuideFragment.class};
        for (int row = 0; row < sections.length; row++) {
            openDrawer(a);
            tapRow(a, row);
            assertEquals(sections[row], Host.content(a).getClass());
            // Every row closes the drawer after it switches the content.
            assertFalse(a.isDrawerOpen());
        }
        openDrawer(a);
        // Row 8 opens GuideFragment too, the same section as row 7.
        tapRow(a, 8);
        assertEquals(GuideFragment.class, Host.content(a).getClass());
        assertFalse(a.isDrawerOpen());

        logIn(a);
        openDrawer(a);
        // Once logged in, the footer reads Esci and a header row shifts every section down by one.
        assertEquals("Esci", footer(a).getText().toString());
        tapRow(a, 3); // the header takes row 0
        assertEquals(LoggedLoyaltyFragment.class, Host.content(a).getClass());

        openDrawer(a);
        // Tapping the footer while logged in logs out: the user data goes, home returns and the
        // footer reads Iscriviti again.
        Host.click(a, R.id.btn_footer_sliding_menu);
        assertFalse(SessionManager.getInstance().hasUserData());
        assertEquals(HomeFragment.class, Host.content(a).getClass());
        assertEquals("Iscriviti", footer(a).getText().toString());
    }

    @Test
    public void theMenuIconTogglesTheDrawer() {
        EniStation a = Host.launch(null).get();
        openDrawer(a);
        assertTrue(a.isDrawerOpen());
        assertTrue(Host.screen(a).contains("Promemoria veicoli"));
        navigationButton(a).performClick();
        // Lets the drawer finish changing before its state is read.
        Host.frames(a);
        assertFalse(a.isDrawerOpen());

        // Deeper than a section's first screen the icon goes back.
        openDrawer(a);
        tapRow(a, 2);
        // Opens the login form, one level below the loyalty section's first screen.
        Host.click(a, R.id.btn1LoyaltyUnlogged);
        assertEquals(LoginFragment.class, Host.content(a).getClass());
        // In this case the same icon pops back to the section screen and leaves the drawer shut.
        navigationButton(a).performClick();
        Host.settle();
        assertEquals(UnloggedLoyaltyFragment.class, Host.content(a).getClass());
        assertFalse(a.isDrawerOpen());
    }

    @Test
    public void backAtHomeAsksThenFinishesAndLogsOut() {
        EniStation a = Host.launch(null).get();
        openDrawer(a);
        // Row 3 is the catalog. Back from there returns to home without the exit question.
        tapRow(a, 3);
        a.onBackPressed();
        Host.settle();
        assertEquals(HomeFragment.class, Host.content(a).getClass());
        assertFalse(Host.screen(a).contains(a.getString(R.string.exit_message)));

        logIn(a);
        // showHome(false) puts home on screen while logged in, the case where back asks before
        // exiting.
        a.showHome(false);
        Host.settle();
        a.onBackPressed();
        Host.settle();
        assertTrue(Host.screen(a).contains(a.getString(R.string.exit_message)));
        Host.click(a, R.id.btn_cancel_profile_dialog_cards); // "No"
        // Answering No keeps both the activity and the session.
        assertFalse(a.isFinishing());
        assertTrue(SessionManager.getInstance().hasUserData());

        a.onBackPressed();
        Host.settle();
        assertTrue(Host.screen(a).contains("Sì"));
        Host.click(a, R.id.btn_discover_more_profile_dialog_cards); // "Sì"
        // Answering Yes both finishes the activity and clears the user data.
        assertTrue(a.isFinishing());
        assertFalse(SessionManager.getInstance().hasUserData());
    }

    @Test
    public void externalLinksAskBeforeLeavingTheApp() {
        EniStation a = Host.launch(null).get();
        Uri page = Uri.parse("https://www.showcase.example/app/privacy.html");

        // The activity intercepts its own startActivity for a web address, and nothing starts
        // until the dialog is answered.
        a.startActivity(new Intent(Intent.ACTION_VIEW, page));
        Host.settle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(Host.screen(a).contains(a.getString(R.string.open_browser_dialog_message)));
        Host.click(a, R.id.btn_cancel_profile_dialog_cards); // "No"
        // Answering No drops the intent.
        assertNull(shadowOf(a).getNextStartedActivity());

        a.startActivity(new Intent(Intent.ACTION_VIEW, page));
        Host.settle();
        Host.click(a, R.id.btn_discover_more_profile_dialog_cards); // "Sì"
        // Answering Yes starts the intercepted intent with its data unchanged.
        assertEquals(page, shadowOf(a).getNextStartedActivity().getData());

        // Not a web address: no question.
        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:0212345678")));
        // No settle is needed here, since the intent starts at once.
        assertEquals("tel:0212345678", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void screensAndActionsReachTheAnalyticsTracker() {
        // Starting the sublist below at this count skips the events recorded before this launch.
        int before = n.c().getEvents().size();
        ActivityController<EniStation> app = Host.launch(null);
        EniStation a = app.get();
        Host.click(a, R.id.btn_home); // "Sfoglia il catalogo"
        logIn(a);
        openDrawer(a);
        tapRow(a, 7); // news, logged in
        openDrawer(a);
        Host.click(a, R.id.btn_footer_sliding_menu);
        // Pausing and stopping the controller is what produces the terminate entry checked below.
        app.pause().stop();

        List<String> seen = new ArrayList<>();
        for (n.Event e : n.c().getEvents().subList(before, n.c().getEvents().size())) {
            // Each entry becomes kind, path, type and the UserLogged value. For example, "screen
            // novità View 1" is the news screen seen while logged in, and start and terminate
            // entries have null in the last two places.
            seen.add(e.kind + " " + e.path + " " + e.type + " " + e.customData.get("UserLogged"));
        }
        // Passing seen as the message prints the whole list when an entry is missing.
        assertTrue(seen.toString(), seen.contains("start EniApplication null null"));
        assertTrue(seen.toString(), seen.contains("screen homepage View 0"));
        assertTrue(seen.toString(), seen.contains("event carosello/catalogo premi Evento 0"));
        assertTrue(seen.toString(), seen.contains("screen catalogo premi View 0"));
        assertTrue(seen.toString(), seen.contains("event accedi a you&eni Evento 0"));
        assertTrue(seen.toString(), seen.contains("screen you&eni/login View 0"));
        assertTrue(seen.toString(), seen.contains("screen novità View 1"));
        assertTrue(seen.toString(), seen.contains("event log out Evento 1"));
        assertTrue(seen.toString(), seen.contains("terminate EniApplication null null"));
    }

    /**
     * The drawer footer button, whose label shows whether a user is logged in.
     */
    private static Button footer(EniStation a) {
        return (Button) a.findViewById(R.id.btn_footer_sliding_menu);
    }

    /** Logs mario.rossi in as a user does: drawer footer, loyalty area, login form. */
    private static void logIn(EniStation a) {
        openDrawer(a);
        Host.click(a, R.id.btn_footer_sliding_menu);
        // Logged out, the footer opens the unlogged loyalty screen, from which Host.login fills in
        // the form; the assertion requires the login to succeed.
        assertEquals(UnloggedLoyaltyFragment.class, Host.content(a).getClass());
        assertTrue(Host.login(a, "mario.rossi@example.it", "Prova123", false));
    }

    /** Taps the menu icon on the action bar, as a user opens the drawer. */
    private static void openDrawer(EniStation a) {
        // Tapping the icon while the drawer is open would close it, so the click happens only when
        // it is closed.
        if (!a.isDrawerOpen()) {
            navigationButton(a).performClick();
            Host.frames(a);
        }
    }

    /**
     * Selects a row by index, counting the header row when there is one, then lets the frames run.
     */
    private static void tapRow(EniStation a, int row) {
        Host.drawerRow(a, row);
        Host.frames(a);
    }

    /**
     * The menu icon is found as the toolbar's first ImageButton child. A toolbar without one fails
     * the test.
     */
    private static View navigationButton(EniStation a) {
        Toolbar bar = (Toolbar) a.findViewById(R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no menu icon on the action bar");
    }
}
