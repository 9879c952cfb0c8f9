/*
 * Robolectric tests of push subscription and geofence refresh at app start and at login, checked
 * against the request log that Host.requests filters. Each log entry ends with an arrow and the
 * response status. The first test follows a clean start: one subscription id request, one
 * subscription update, one zone update for the placed device and three registered geofences, then
 * a second update carrying the user token after login. The second test starts with a stored id
 * that the server answers with 410, and checks that a new id is requested, subscribed and stored.
 */
package com.garsalio.enistation.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.preferences.AppPreferences;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.PushHost;
import com.google.android.gms.location.GeofenceRegistry;

import it.reply.open.geopushlib.preference.Persistence;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationRegistrarTest {

    private static final String SUBSCRIBE = "PushApi.svc/AggiornaSottoscrizione";

    @Before
    public void setUp() {
        // Every test starts with the device here, with an accuracy of 30 metres. The zone request
        // then sends the coordinates as text, 41.903 and 12.496, the trailing zero gone.
        PushHost.placeDevice(41.9030, 12.4960, 30f);
    }

    @Test
    public void startAndLoginSubscribeTheDeviceAndRefreshGeofences() {
        EniStation activity = Host.launch(null).get();
        // Geofences are added asynchronously, so the test waits until all three are registered
        // before reading the requests.
        assertTrue(Host.waitFor(() -> GeofenceRegistry.getGeofences().size() == 3));

        String gcm = AppPreferences.getInstance().getGcm();
        String azureId = AppPreferences.getInstance().getAzureId();
        assertFalse(gcm.isEmpty());
        assertEquals(1, Host.requests("RichiediIdSottoscrizione -> 200").size());
        List<String> subscriptions = Host.requests(SUBSCRIBE);
        assertEquals(1, subscriptions.size());
        // The first update carries the stored id, subscribed true and the notification token.
        assertTrue(subscriptions.get(0), subscriptions.get(0).contains("{\"id\":\"" + azureId + "\",\"subscribed\":true"));
        assertTrue(subscriptions.get(0), subscriptions.get(0).contains("\"tokenNotifiche\":\"" + gcm + "\"} -> 200"));
        // The same id is also handed to the geofence library's Persistence.
        assertEquals(azureId, Persistence.getAzureId(RuntimeEnvironment.getApplication()));
        assertEquals(1, Host.requests("AggiornaAree {\"Latitudine\":\"41.903\",\"Longitudine\":\"12.496\"} -> 200").size());

        // Login sends a second update, which now carries the session token and the os.
        Host.login(activity, "mario.rossi@example.it", "Prova123", false);
        Host.settle();
        String token = SessionManager.getInstance().getLoginSet().getToken();
        subscriptions = Host.requests(SUBSCRIBE);
        assertEquals(2, subscriptions.size());
        assertTrue(subscriptions.get(1), subscriptions.get(1).contains(
                "{\"id\":\"" + azureId + "\",\"tokenUtente\":\"" + token + "\",\"os\":\"android\",\"tokenNotifiche\":\"" + gcm + "\"} -> 200"));
    }

    @Test
    public void goneSubscriptionIsRequestedAgain() {
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        // An id stored beforehand is used at start instead of requesting one first.
        AppPreferences.getInstance().setAzureId("AZ-0000000000");

        Host.launch(null);
        // Two updates are expected: the stored id answered with 410, then the new one.
        assertTrue(Host.waitFor(() -> Host.requests(SUBSCRIBE).size() == 2));

        String azureId = AppPreferences.getInstance().getAzureId();
        assertNotEquals("AZ-0000000000", azureId);
        List<String> subscriptions = Host.requests(SUBSCRIBE);
        assertTrue(subscriptions.get(0), subscriptions.get(0).contains("\"id\":\"AZ-0000000000\"") && subscriptions.get(0).endsWith("-> 410"));
        assertEquals(1, Host.requests("RichiediIdSottoscrizione -> 200").size());
        assertTrue(subscriptions.get(1), subscriptions.get(1).contains("\"id\":\"" + azureId + "\"") && subscriptions.get(1).endsWith("-> 200"));
        // Persistence receives the new id asynchronously, hence the wait.
        assertTrue(Host.waitFor(() -> azureId.equals(Persistence.getAzureId(RuntimeEnvironment.getApplication()))));
    }
}
