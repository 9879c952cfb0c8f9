/*
 * Follows a push message from delivery to its being marked read, in three app states: not running,
 * where a service posts a notification whose tap opens the message; open and logged in, where no
 * service runs and a dialog appears instead; and not running with a remembered login, where the
 * read call must follow the automatic login. A fourth test checks that disabled pushes produce
 * nothing. PushHost.deliverPush hands in the message, runStartedServices returns how many services
 * it ran, and Host.requests filters the recorded back-end calls by substring, each entry ending
 * with its status.
 */
package com.garsalio.enistation.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.preferences.AppPreferences;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.PushHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The application, used for its notification manager and the record of started activities.
     */
    private Application app;

    @Before
    public void setUp() {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void notificationOpensTheMessageActionAndMarksItRead() throws Exception {
        // With no activity running, the message becomes a notification through exactly one started
        // service.
        PushHost.deliverPush("Scopri i nuovi premi del catalogo", "08", null, "C100");
        assertEquals(1, PushHost.runStartedServices());
        Intent opened = openNotification("Scopri i nuovi premi del catalogo");
        // The tap starts an intent with this action rather than a plain launch.
        assertEquals("ACTION_HANDLE_BACKGROUND_MESSAGE", opened.getAction());

        EniStation activity = Host.launch(opened).get();
        Host.expect(activity, "Leggi il regolamento della promozione");
        // Exactly one read call for C100, matched on the start of its body; it must succeed with
        // 200 and the flag for C100 must be set in AppPreferences.
        assertEquals(1, Host.requests("set-message-as-read {\"campaignShortId\":\"C100\"").size());
        assertTrue(Host.requests("set-message-as-read").get(0).endsWith("-> 200"));
        assertTrue(AppPreferences.getInstance().isFlagSet("C100"));
    }

    @Test
    public void resumedAppShowsTheMessageInADialog() {
        EniStation activity = Host.launch(null).get();
        Host.login(activity, "mario.rossi@example.it", "Prova123", false);
        // The token is read after login so the read request can be matched against it below.
        String token = SessionManager.getInstance().getLoginSet().getToken();

        PushHost.deliverPush("Mario, hai 2400 punti da spendere", "05", null, "C102");
        // With the activity in front and logged in, no service runs and the message shows in a
        // dialog with its two buttons.
        assertEquals(0, PushHost.runStartedServices());
        String screen = Host.screen(activity);
        assertTrue(screen, screen.contains("Mario, hai 2400 punti da spendere\nApri\nChiudi"));

        Host.click(activity, R.id.btn_discover_more_profile_dialog_cards);
        // The read call completes in the background, hence the wait before checking its body and
        // status; the content stays on LoggedLoyaltyFragment.
        assertTrue(Host.waitFor(() -> Host.requests("set-message-as-read").size() == 1));
        assertTrue(Host.requests("set-message-as-read").get(0).startsWith(
                "POST https://backend.example/ws_app-1.0/api/app/set-message-as-read {\"token\":\"" + token + "\",\"campaignShortId\":\"C102\""));
        assertTrue(Host.requests("set-message-as-read").get(0).endsWith("-> 200"));
        assertEquals("LoggedLoyaltyFragment", Host.content(activity).getClass().getSimpleName());
    }

    @Test
    public void rememberedLoginOpensTheMessageOnceLoggedIn() throws Exception {
        // The earlier run logs in with the remember flag set and is then fully torn down before a
        // fresh process is set up.
        ActivityController<EniStation> previousRun = Host.launch(null);
        Host.login(previousRun.get(), "mario.rossi@example.it", "Prova123", true);
        previousRun.pause().stop().destroy();
        Host.freshProcess();

        // This message carries a page link instead of the second argument.
        PushHost.deliverPush("Leggi il regolamento della promozione", null,
                "https://www.showcase.example/promo/raddoppia-punti.html", "C101");
        assertEquals(1, PushHost.runStartedServices());
        // Built straight from the notification's intent, so the activity starts cold.
        EniStation activity = Robolectric.buildActivity(EniStation.class,
                openNotification("Leggi il regolamento della promozione")).setup().get();
        assertTrue(Host.waitFor(() -> Host.requests("set-message-as-read").size() == 1));
        List<String> requests = Host.requests("");
        String read = Host.requests("set-message-as-read").get(0);
        assertTrue(read, read.contains("\"campaignShortId\":\"C101\"") && read.endsWith("-> 200"));
        // Host.requests("") returns every recorded request; the read request must come after the
        // login request, as the token only exists once the automatic login has run.
        assertTrue(requests.indexOf(read) > requests.indexOf(Host.requests("auth/login").get(0)));
        // The message's link is loaded into the web view shown in the content frame.
        assertEquals("https://www.showcase.example/promo/raddoppia-punti.html",
                shadowOf(Host.shown(activity.findViewById(R.id.content_frame), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void disabledPushIsDropped() {
        // Preferences are initialised directly, as no activity is launched in this test.
        AppPreferences.getInstance().init(app);
        AppPreferences.getInstance().setPushNotificationsEnabled(false);
        PushHost.deliverPush("Scopri i nuovi premi del catalogo", "08", null, "C100");
        // A disabled push starts no service and posts no notification.
        assertEquals(0, PushHost.runStartedServices());
        assertTrue(notifications().isEmpty());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the one posted notification; returns the intent it starts. */
    private Intent openNotification(String text) throws Exception {
        // Exactly one notification must be posted, titled with the app name and carrying the
        // message text.
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals(text, shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A second read must be null, so the tap starts exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        return started;
    }
}
