// Stand-in for the device's geofencing service behind Google Play services' LocationServices.GeofencingApi
// (a device service). It keeps every geofence added (one per request id, a later one replacing an earlier;
// at most 100 geofences and 5 PendingIntents, as the service allows) and, since no device moves here,
// a caller reports a transition with fireTransition (or a service error with fireError): the registered
// PendingIntent of each geofence is sent with the extras GeofencingEvent.fromIntent reads.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GeofenceRegistry implements GeofencingApi {

    static final int MAX_GEOFENCES = 100;
    static final int MAX_PENDING_INTENTS = 5;

    private static final class Registration {
        final Geofence geofence;
        final PendingIntent pendingIntent;

        Registration(Geofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
        }
    }

    private static final Map<String, Registration> REGISTERED = new LinkedHashMap<>();

    GeofenceRegistry() {
    }

    @Override
    public PendingResult<Status> addGeofences(GoogleApiClient client, List<Geofence> geofences,
                                              PendingIntent pendingIntent) {
        FusedLocationProvider.checkConnected(client);
        if (geofences == null || geofences.isEmpty() || pendingIntent == null) {
            throw new IllegalArgumentException("No geofences or no PendingIntent to add.");
        }
        int statusCode;
        // The geofences are in place when this call returns and the result is ready at once,
        // whereas Play services adds them asynchronously and completes the PendingResult later.
        synchronized (REGISTERED) {
            dropExpired();
            Map<String, Registration> next = new LinkedHashMap<>(REGISTERED);
            for (Geofence geofence : geofences) {
                next.remove(geofence.getRequestId());
                next.put(geofence.getRequestId(), new Registration(geofence, pendingIntent));
            }
            Set<PendingIntent> intents = new HashSet<>();
            for (Registration registration : next.values()) {
                intents.add(registration.pendingIntent);
            }
            if (next.size() > MAX_GEOFENCES) {
                statusCode = GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES;
            } else if (intents.size() > MAX_PENDING_INTENTS) {
                statusCode = GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS;
            } else {
                REGISTERED.clear();
                REGISTERED.putAll(next);
                statusCode = GeofenceStatusCodes.SUCCESS;
            }
        }
        return new PendingResult<>(new Status(statusCode));
    }

    /** The geofences kept now (expired ones are dropped), in the order they were added. */
    public static List<Geofence> getGeofences() {
        synchronized (REGISTERED) {
            dropExpired();
            List<Geofence> geofences = new ArrayList<>();
            for (Registration registration : REGISTERED.values()) {
                geofences.add(registration.geofence);
            }
            return geofences;
        }
    }

    /** Forgets every geofence, as a device does when the app is reinstalled. */
    public static void clear() {
        synchronized (REGISTERED) {
            REGISTERED.clear();
        }
    }

    /**
     * Reports that the device crossed the given registered geofences: for each PendingIntent they were
     * added with, sends it with the transition, their request ids and the triggering location.
     */
    public static void fireTransition(Context context, int transition, Location triggeringLocation,
                                      String... requestIds) throws PendingIntent.CanceledException {
        // Nothing checks triggeringLocation against the circular regions: the ids named fire as
        // given, while on a device only the geofences the location actually crosses fire.
        Map<PendingIntent, ArrayList<String>> byIntent = new LinkedHashMap<>();
        synchronized (REGISTERED) {
            dropExpired();
            for (String requestId : requestIds) {
                Registration registration = REGISTERED.get(requestId);
                if (registration == null) {
                    throw new IllegalArgumentException("No geofence registered with id " + requestId);
                }
                if ((registration.geofence instanceof CircularGeofence)
                        && (((CircularGeofence) registration.geofence).getTransitionTypes() & transition) == 0) {
                    throw new IllegalArgumentException("Geofence " + requestId + " does not watch transition " + transition);
                }
                if (!byIntent.containsKey(registration.pendingIntent)) {
                    byIntent.put(registration.pendingIntent, new ArrayList<String>());
                }
                byIntent.get(registration.pendingIntent).add(requestId);
            }
        }
        for (Map.Entry<PendingIntent, ArrayList<String>> entry : byIntent.entrySet()) {
            Intent event = new Intent();
            event.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
            event.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, entry.getValue());
            event.putExtra(GeofencingEvent.EXTRA_LOCATION, triggeringLocation);
            entry.getKey().send(context, 0, event);
        }
    }

    /**
     * Reports a geofencing service error (such as GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE when location
     * is turned off) to every registered PendingIntent. GEOFENCE_NOT_AVAILABLE also drops every geofence.
     */
    public static void fireError(Context context, int errorCode) throws PendingIntent.CanceledException {
        Set<PendingIntent> intents = new HashSet<>();
        synchronized (REGISTERED) {
            for (Registration registration : REGISTERED.values()) {
                intents.add(registration.pendingIntent);
            }
            if (errorCode == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
                REGISTERED.clear();
            }
        }
        for (PendingIntent pendingIntent : intents) {
            Intent event = new Intent();
            event.putExtra(GeofencingEvent.EXTRA_ERROR_CODE, errorCode);
            pendingIntent.send(context, 0, event);
        }
    }

    static Geofence find(String requestId) {
        synchronized (REGISTERED) {
            Registration registration = REGISTERED.get(requestId);
            return registration == null ? null : registration.geofence;
        }
    }

    private static void dropExpired() {
        Iterator<Registration> it = REGISTERED.values().iterator();
        while (it.hasNext()) {
            Geofence geofence = it.next().geofence;
            if (geofence instanceof CircularGeofence && ((CircularGeofence) geofence).isExpired()) {
                it.remove();
            }
        }
    }
}
