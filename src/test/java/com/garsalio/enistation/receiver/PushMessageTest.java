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
import android.view.View;
import android.view.ViewGroup;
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

    private Application app;

    @Before
    public void setUp() {
        PushHost.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void notificationOpensTheMessageActionAndMarksItRead() throws Exception {
        PushHost.deliverPush("Scopri i nuovi premi del catalogo", "08", null, "C100");
        assertEquals(1, PushHost.runStartedServices());
        Intent opened = openNotification("Scopri i nuovi premi del catalogo");
        assertEquals("ACTION_HANDLE_BACKGROUND_MESSAGE", opened.getAction());

        EniStation activity = Host.launch(opened).get();
        assertTrue(Host.waitFor(() -> Host.screen(activity).contains("Leggi il regolamento della promozione")));
        assertEquals(1, PushHost.requests("set-message-as-read {\"campaignShortId\":\"C100\"").size());
        assertTrue(PushHost.requests("set-message-as-read").get(0).endsWith("-> 200"));
        assertTrue(AppPreferences.getInstance().isFlagSet("C100"));
    }

    @Test
    public void resumedAppShowsTheMessageInADialog() {
        EniStation activity = Host.launch(null).get();
        PushHost.login(activity, "mario.rossi@example.it", "Prova123");
        String token = SessionManager.getInstance().getLoginSet().getToken();

        PushHost.deliverPush("Mario, hai 2400 punti da spendere", "05", null, "C102");
        assertEquals(0, PushHost.runStartedServices());
        String screen = Host.screen(activity);
        assertTrue(screen, screen.contains("Mario, hai 2400 punti da spendere\nApri\nChiudi"));

        Host.click(activity, R.id.btn_discover_more_profile_dialog_cards);
        assertTrue(Host.waitFor(() -> PushHost.requests("set-message-as-read").size() == 1));
        assertTrue(PushHost.requests("set-message-as-read").get(0).startsWith(
                "POST https://backend.example/ws_app-1.0/api/app/set-message-as-read {\"token\":\"" + token + "\",\"campaignShortId\":\"C102\""));
        assertTrue(PushHost.requests("set-message-as-read").get(0).endsWith("-> 200"));
        assertEquals("LoggedLoyaltyFragment", activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getSimpleName());
    }

    @Test
    public void rememberedLoginOpensTheMessageOnceLoggedIn() throws Exception {
        ActivityController<EniStation> previousRun = Host.launch(null);
        PushHost.login(previousRun.get(), "mario.rossi@example.it", "Prova123", true);
        previousRun.pause().stop().destroy();
        PushHost.freshProcess();

        PushHost.deliverPush("Leggi il regolamento della promozione", null,
                "https://www.showcase.example/promo/raddoppia-punti.html", "C101");
        assertEquals(1, PushHost.runStartedServices());
        EniStation activity = Robolectric.buildActivity(EniStation.class,
                openNotification("Leggi il regolamento della promozione")).setup().get();
        assertTrue(Host.waitFor(() -> PushHost.requests("set-message-as-read").size() == 1));
        List<String> requests = PushHost.requests("");
        String read = PushHost.requests("set-message-as-read").get(0);
        assertTrue(read, read.contains("\"campaignShortId\":\"C101\"") && read.endsWith("-> 200"));
        assertTrue(requests.indexOf(read) > requests.indexOf(PushHost.requests("auth/login").get(0)));
        assertEquals("https://www.showcase.example/promo/raddoppia-punti.html",
                shadowOf(webView(activity.findViewById(R.id.content_frame))).getLastLoadedUrl());
    }

    @Test
    public void disabledPushIsDropped() {
        AppPreferences.getInstance().init(app);
        AppPreferences.getInstance().setPushNotificationsEnabled(false);
        PushHost.deliverPush("Scopri i nuovi premi del catalogo", "08", null, "C100");
        assertEquals(0, PushHost.runStartedServices());
        assertTrue(notifications().isEmpty());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the one posted notification; returns the intent it starts. */
    private Intent openNotification(String text) throws Exception {
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals(text, shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        return started;
    }
}
