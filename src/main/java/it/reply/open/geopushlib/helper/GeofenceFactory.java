/*
 * Turns NearZone records into Play services Geofence objects, one per zone. All of them share the
 * caller's transition mask and the expiration in C.GEOFENCE_EXPIRATION_IN_MILLISECONDS. The zone
 * id becomes the geofence request id, so it must be set. A zone made by createFakeNearZone goes
 * through the same createGeofence path as any other. The class keeps no state.
 */
package it.reply.open.geopushlib.helper;

import android.location.Location;

import com.google.android.gms.location.Geofence;

import it.reply.open.geopushlib.constants.C;
import it.reply.open.geopushlib.models.NearZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the geofences registered for the zones near the user.
 */
public final class GeofenceFactory {

    static final String FAKE_NEAR_ZONE_ID = "FAKE_NEAR_ZONE";

    /**
     * Private, so the class is used only through its static methods.
     */
    private GeofenceFactory() {
    }

    /**
     * A zone centred on the given location, used when the network gives none. A null id gives
     * FAKE_NEAR_ZONE_ID; the radius is the minimum accuracy a fix needs (C.LOCATION_ACCURANCY_MIN).
     */
    public static NearZone createFakeNearZone(Location location, String id) {
        NearZone nearZone = new NearZone();
        nearZone.setId(id != null ? id : FAKE_NEAR_ZONE_ID);
        nearZone.setLatitude(location.getLatitude());
        nearZone.setLongitude(location.getLongitude());
        nearZone.setRadius(C.LOCATION_ACCURANCY_MIN);
        return nearZone;
    }

    /**
     * Geofence.Builder.build() requires a request id, so a NearZone with a null id cannot become a
     * geofence here.
     */
    public static Geofence createGeofence(NearZone nearZone, int transition) {
        return new Geofence.Builder()
                .setRequestId(nearZone.getId())
                .setCircularRegion(nearZone.getLatitude(), nearZone.getLongitude(), nearZone.getRadius())
                .setExpirationDuration(C.GEOFENCE_EXPIRATION_IN_MILLISECONDS)
                .setTransitionTypes(transition)
                .build();
    }

    /**
     * The list is presized to the zone count and keeps the input order. An empty list gives an
     * empty list, and a null list throws NullPointerException at size().
     */
    public static List<Geofence> createGeofences(List<NearZone> nearZoneList, int transition) {
        List<Geofence> geofences = new ArrayList<>(nearZoneList.size());
        for (NearZone nearZone : nearZoneList) {
            geofences.add(createGeofence(nearZone, transition));
        }
        return geofences;
    }
}
