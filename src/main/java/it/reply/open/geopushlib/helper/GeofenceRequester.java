/*
 * Registers geofences with Google Play services in one asynchronous pass. addGeofences first
 * checks that Play services is available, then builds a fresh GoogleApiClient whose callbacks
 * object carries the geofence list and the listener. Once the client connects, the callbacks add
 * the geofences with a PendingIntent aimed at the transitions service and wait for the Status.
 * Every outcome goes through finish: success, a failed add, a suspended connection or a failed
 * connection. finish disconnects the client held in the shared field and then notifies the
 * listener.
 */
package it.reply.open.geopushlib.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.LocationServices;

import it.reply.open.geopushlib.result.bean.GeofenceOperationResult;
import it.reply.open.geopushlib.result.listener.GeofenceResultListener;
import it.reply.open.geopushlib.service.ReceiveTransitionsIntentService;
import it.reply.open.geopushlib.utils.GeofenceErrorMessages;
import it.reply.open.geopushlib.utils.GeofenceLogger;
import it.reply.open.geopushlib.utils.GeofenceUtils;

import java.util.List;

/**
 * Adds geofences whose transitions reach ReceiveTransitionsIntentService: connects to Google Play
 * services, adds them, disconnects and calls the listener back once with the outcome.
 */
public class GeofenceRequester {

    static final String TAG = GeofenceRequester.class.getSimpleName();

    final Context mContext;

    /**
     * Set anew by each addGeofences call. The callbacks read it both to add the geofences and to
     * disconnect.
     */
    GoogleApiClient mGoogleApiClient;

    public GeofenceRequester(Context context) {
        mContext = context;
    }

    /**
     * Request code 0 and the same explicit intent give the same PendingIntent on every call.
     * FLAG_UPDATE_CURRENT updates that one instance instead of making another, so every added
     * geofence reports through one service intent.
     */
    PendingIntent getTransitionPendingIntent() {
        Intent intent = new Intent(mContext, ReceiveTransitionsIntentService.class);
        // Mutable, so the transition details can be filled in when it is sent.
        return PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    public void addGeofences(final List<Geofence> geofences, final GeofenceResultListener listener) {
        // Checked before any client is built. If Play services is missing or out of date, the
        // listener hears the raw ConnectionResult code at once and no connection is attempted.
        int errCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (errCode != ConnectionResult.SUCCESS) {
            GeofenceLogger.d(TAG, "GooglePlayServicesUtil err code: " + errCode);
            listener.onGeofencesOperationPerformed(new GeofenceOperationResult(errCode, "Google Play services not available"));
            return;
        }

        // One object serves as both the connection listener and the failure listener, so whichever
        // path ends first decides the single outcome.
        AddGeofencesCallbacks callbacks = new AddGeofencesCallbacks(geofences, listener);
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(callbacks)
                .build();
        // connect() returns at once, and the result arrives later through the callbacks.
        mGoogleApiClient.connect();
    }

    /**
     * Adds the geofences once connected; the listener hears one outcome only.
     */
    class AddGeofencesCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        final List<Geofence> geofences;
        final GeofenceResultListener listener;
        /**
         * Makes finish report only the first outcome. A suspension or failure arriving after a
         * result has been delivered is then ignored.
         */
        private boolean done = false;

        AddGeofencesCallbacks(List<Geofence> geofences, GeofenceResultListener listener) {
            this.geofences = geofences;
            this.listener = listener;
        }

        /**
         * Runs only once: it disconnects the client, logs the result and hands it to the listener.
         * Later calls return straight away.
         */
        void finish(GeofenceOperationResult result) {
            if (done) {
                return;
            }
            done = true;
            mGoogleApiClient.disconnect();
            GeofenceLogger.d(TAG, "addGeofences: " + result);
            listener.onGeofencesOperationPerformed(result);
        }

        /**
         * Wraps a status code in a result whose message comes from GeofenceErrorMessages. For
         * example, the connection paths below pass GEOFENCE_NOT_AVAILABLE.
         */
        void fail(int statusCode) {
            finish(new GeofenceOperationResult(statusCode, GeofenceErrorMessages.getErrorString(mContext, statusCode)));
        }

        @Override
        public void onConnected(Bundle bundle) {
            // All geofences go in one request. The PendingIntent is built here, from the
            // requester's context.
            LocationServices.GeofencingApi
                    .addGeofences(mGoogleApiClient, geofences, getTransitionPendingIntent())
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                                // On success the message lists the ids of the added geofences,
                                // joined by GeofenceUtils.getConcatIds, for the log line in
                                // finish.
                                finish(new GeofenceOperationResult(GeofenceStatusCodes.SUCCESS,
                                        "added " + GeofenceUtils.getConcatIds(geofences)));
                            } else {
                                // The Play services status code is passed on unchanged, for
                                // example GEOFENCE_TOO_MANY_GEOFENCES.
                                fail(status.getStatusCode());
                            }
                        }
                    });
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // A suspension is reported as GEOFENCE_NOT_AVAILABLE, and the cause code is dropped.
            fail(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE);
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // A failed connection gets the same code; the ConnectionResult's own error code is not
            // passed on.
            fail(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE);
        }
    }
}
