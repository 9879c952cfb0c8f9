/*
 * Robolectric tests of geofence handling: each test places the device with PushHost, launches the
 * app and waits until GeofenceRegistry holds the zones the app registered. The first test then
 * fires enter and exit transitions, runs the services they start, and checks the stop timestamp,
 * the saved zone list and the requests Host recorded. Each recorded request is matched as a string
 * of the form "name body -> status". The second test checks that a place with no zones nearby
 * still gets one zone. describe turns a list of geofences into "[id/transitionTypes, ...]" so a
 * whole registration can be compared as one string.
 */
package it.reply.open.geopushlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.garsalio.enistation.preferences.AppPreferences;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.PushHost;
import com.google.android.gms.location.CircularGeofence;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceRegistry;

import it.reply.open.geopushlib.preference.Persistence;
import it.reply.open.geopushlib.utils.TimeUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeofenceFacadeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void enterPostsInAreaUntilARestingDayAndExitRefreshes() throws Exception {
        // The returned Location is reused for the two enter transitions below, so both carry the
        // same position.
        Location rome = PushHost.placeDevice(41.9030, 12.4960, 30f);
        Host.launch(null);
        assertTrue(Host.waitFor(() -> GeofenceRegistry.getGeofences().size() == 3));
        // The number after each slash is getTransitionTypes, so Z01 is watched for a different
        // transition from Z02 and Z03; Z01 is the zone the exit below is fired for.
        assertEquals("[Z01/2, Z02/1, Z03/1]", describe(GeofenceRegistry.getGeofences()));
        // Waits until the saved zone list includes the last zone, Z03, so the list is stored
        // before any transition is fired.
        assertTrue(Host.waitFor(() -> Persistence.getPreferences(app).getString("GEOFENCE_SAVED", "").contains("Z03")));
        // Read after launch because the InArea body below must carry this same device id.
        String azureId = AppPreferences.getInstance().getAzureId();

        GeofenceRegistry.fireTransition(app, Geofence.GEOFENCE_TRANSITION_ENTER, rome, "Z02");
        assertEquals(1, PushHost.runStartedServices());
        assertTrue(Host.waitFor(() -> TimeUtils.isToday(Persistence.getGeofenceStopTimestamp(app))));
        // One enter gives exactly one InArea for Z02, answered 200, and the stop timestamp set
        // above is dated today.
        assertEquals(1, Host.requests("InArea {\"IdArea\":\"Z02\",\"IdDevice\":\"" + azureId + "\"} -> 200").size());

        GeofenceRegistry.fireTransition(app, Geofence.GEOFENCE_TRANSITION_ENTER, rome, "Z03");
        assertEquals(1, PushHost.runStartedServices());
        // The second enter on the same day still starts one service, but the InArea count stays at
        // 1: with today's stop timestamp no further InArea is posted.
        assertEquals(1, Host.requests("InArea").size());

        Location milan = PushHost.placeDevice(45.4642, 9.19, 20f);
        GeofenceRegistry.fireTransition(app, Geofence.GEOFENCE_TRANSITION_EXIT, milan, "Z01");
        assertEquals(1, PushHost.runStartedServices());
        assertTrue(Host.waitFor(() -> GeofenceRegistry.getGeofences().size() == 4));
        // The exit, fired from the new position, asks for the zones around it, and the coordinates
        // go out as the strings 45.4642 and 9.19.
        assertEquals(1, Host.requests("AggiornaAree {\"Latitudine\":\"45.4642\",\"Longitudine\":\"9.19\"} -> 200").size());
        // The three earlier zones stay at indexes 0 to 2, so subList(3, 4) holds only the new
        // zone; stripping the brackets turns "[Z04/2]" into "Z04/2".
        assertEquals("Z04/2", describe(GeofenceRegistry.getGeofences().subList(3, 4)).replaceAll("[\\[\\]]", ""));
    }

    @Test
    public void noZonesNearbyMakesAFakeOne() {
        PushHost.placeDevice(38.1157, 13.3615, 50f);
        Host.launch(null);
        assertTrue(Host.waitFor(() -> GeofenceRegistry.getGeofences().size() == 1));
        CircularGeofence fake = (CircularGeofence) GeofenceRegistry.getGeofences().get(0);
        // With no zones nearby, the only registration is the made-up one, placed at the device's
        // latitude with a 400 m radius.
        assertEquals("FAKE_NEAR_ZONE/2", describe(GeofenceRegistry.getGeofences()).replaceAll("[\\[\\]]", ""));
        assertEquals(38.1157, fake.getLatitude(), 1e-6);
        assertEquals(400f, fake.getRadius(), 0f);
    }

    /**
     * The separator is added only once something follows "[": for Z01 with types 2 and Z02 with
     * types 1 the result is "[Z01/2, Z02/1]", and an empty list gives "[]". A geofence that is not
     * a CircularGeofence throws ClassCastException.
     */
    private static String describe(List<Geofence> geofences) {
        StringBuilder out = new StringBuilder("[");
        for (Geofence geofence : geofences) {
            out.append(out.length() > 1 ? ", " : "").append(geofence.getRequestId()).append('/')
                    .append(((CircularGeofence) geofence).getTransitionTypes());
        }
        return out.append(']').toString();
    }
}
