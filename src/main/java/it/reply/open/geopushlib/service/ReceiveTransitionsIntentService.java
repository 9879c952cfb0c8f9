/*
 * Geofencing events arrive as intents, and IntentService runs onHandleIntent for each one in turn
 * on its worker thread. onHandleIntent reads the GeofencingEvent and sends ENTER to
 * geofenceCrossEnterSmall and EXIT to geofenceCrossExitBig. The enter path reads the stop
 * timestamp and Azure id from Persistence, then posts once per triggering geofence with a
 * PostInAreaListener, which may store a new stop timestamp. The exit path asks GeofenceFacade to
 * refresh the geofences around the triggering location and passes the result to
 * RefreshGeofencesListener.
 */
package it.reply.open.geopushlib.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import it.reply.open.geopushlib.GeofenceFacade;
import it.reply.open.geopushlib.R;
import it.reply.open.geopushlib.network.NetworkService;
import it.reply.open.geopushlib.preference.Persistence;
import it.reply.open.geopushlib.utils.GeofenceLogger;
import it.reply.open.geopushlib.utils.TimeUtils;

import java.util.List;

/**
 * Handles geofence transitions: posts an in-area event on enter and
 * refreshes the geofences on exit.
 */
public class ReceiveTransitionsIntentService
        extends IntentService {

    public static final String TAG = ReceiveTransitionsIntentService.class.getSimpleName();

    /**
     * Sets an identifier for this class' background thread
     */
    public ReceiveTransitionsIntentService() {
        super(TAG);
    }

    private void geofenceCrossEnterSmall(Intent intent,
                                         int geofenceTransition) {
        // When TimeUtils.isToday accepts the timestamp stored by PostInAreaListener, every further
        // enter is ignored and nothing is posted or read from the event.
        if (TimeUtils.isToday(Persistence
                .getGeofenceStopTimestamp(this))) {
            GeofenceLogger
                    .d(TAG, "InArea not triggered, daily EXPIRATION");
        } else {
            List<Geofence> triggered = GeofencingEvent
                    .fromIntent(intent).getTriggeringGeofences();
            final String azureId = Persistence.getAzureId(this);
            // Persistence returns "" when no id was stored, so the empty check is what catches a
            // missing id; in that case nothing is posted.
            if (azureId == null || azureId.isEmpty()) {
                GeofenceLogger
                        .d(TAG,
                                "[!!!] azureId not provided, use Geofence.setEnabled() method to inizialize it.");
            } else {
                Location location = GeofencingEvent.fromIntent(intent)
                        .getTriggeringLocation();
                // Each triggering geofence gets its own postInArea call with its request id and a
                // new listener, so two geofences entered together produce two posts.
                for (Geofence gf : triggered) {
                    GeofenceLogger.d(TAG, "\n\n************\n\nCross SMALL ENTER\nid : "
                            + gf.getRequestId() + "\nposition : " + location + "\n\n\n************\n\n");

                    NetworkService.getInstance().postInArea(
                            gf.getRequestId(),
                            azureId,
                            new PostInAreaListener(this));
                }
            }
        }
    }

    private void geofenceCrossExitBig(Intent intent, int geofenceTransition) {
        List<Geofence> triggered = GeofencingEvent
                .fromIntent(intent)
                .getTriggeringGeofences();
        // This guard covers only the log line; the refresh below runs even when the event lists no
        // triggering geofences.
        if (triggered != null && !triggered.isEmpty()) {
            GeofenceLogger.d(TAG, "\n\n************\n\nCross BIG EXIT\nid : "
                    + triggered.get(0)
                    .getRequestId() + "\nposition : "
                    + GeofencingEvent
                    .fromIntent(intent)
                    .getTriggeringLocation()
                    + "\n\n\n************\n\n");
        }
        // The refresh is centred on the location where the exit fired, read again from the same
        // intent.
        GeofenceFacade.refreshGeofances(
                this,
                GeofencingEvent.fromIntent(intent)
                        .getTriggeringLocation(),
                new RefreshGeofencesListener(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // Logged before the error check, so the location is logged even for events that report an
        // error.
        Location location = geofencingEvent.getTriggeringLocation();
        GeofenceLogger.d(TAG, "-> geofence location: " + location);
        int geofenceTransition = geofencingEvent
                .getGeofenceTransition();
        // Test that the reported transition was of interest.
        if (geofencingEvent.hasError()) {
            int errorCode = geofencingEvent.getErrorCode();
            GeofenceLogger.d(TAG, "geoFence trigger error: "
                    + errorCode);

            // Even when the event reports an error, an EXIT transition still leads to a refresh,
            // while any other transition stops here after the error is logged.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                geofenceCrossExitBig(intent, geofenceTransition);
            }

        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            geofenceCrossEnterSmall(intent, geofenceTransition);
        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            geofenceCrossExitBig(intent, geofenceTransition);
        } else {
            // Log the invalid transition type.
            GeofenceLogger.d(
                    TAG,
                    getString(R.string.geofence_transition_invalid_type,
                            geofenceTransition));
        }
    }
}
