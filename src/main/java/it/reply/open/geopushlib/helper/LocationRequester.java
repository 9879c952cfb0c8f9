/*
 * Fetches one location fix accurate to within 400 meters from Google Play services' fused location
 * provider. getLastLocation connects a GoogleApiClient through connectGoogleService; once
 * connected, requestLastLocationWithRetryPolicy asks for frequent high-accuracy updates and checks
 * each fix with checkMinAccurancy. The first accurate fix is delivered, or failure is reported
 * after 25 inaccurate ones, and either outcome removes the updates and disconnects. The client is
 * held in mGoogleApiClient, which both connecting and disconnecting update, so one instance should
 * serve one request at a time.
 */
package it.reply.open.geopushlib.helper;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import it.reply.open.geopushlib.utils.GeofenceLogger;

public class LocationRequester {


    static final String TAG = LocationRequester.class.getSimpleName();

    /**
     * Provides the entry point to Google Play services.
     */
    GoogleApiClient mGoogleApiClient;


    /**
     * Callbacks for a location request: onLocationChanged receives the accepted fix,
     * onLocationChangeWaiting is called for each rejected fix that still leaves retries, and
     * onFailure ends the attempt.
     */
    public interface LocationListenerCustom extends LocationListener {

        void onLocationChangeWaiting();

        void onFailure();
    }


    static abstract class SimpleGoogleConnectionListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    }


    /**
     * True only for a non-null location that reports an accuracy strictly under 400 meters, so a
     * fix of 399.5 m passes while one of 400 m, or one without accuracy, fails.
     */
    public static boolean checkMinAccurancy(Location location) {
        return location != null
                && location.hasAccuracy()
                && location.getAccuracy() < 400;
    }

    public LocationRequester() {

    }

    /**
     * Reports the outcome through the given listener's callbacks, either directly or through the
     * GoogleApiClient it builds and connects.
     */
    private void connectGoogleService(Context context, SimpleGoogleConnectionListener googleConnectionListener) {
        // In case you are connected in background
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // The client is already usable, so the callback runs synchronously with no connection
            // bundle.
            googleConnectionListener.onConnected(null);
            return;
        }

        // Retrieve GooglePlayServicesUtil result Status code
        // check if google play services are available!
        int errCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        if (errCode == ConnectionResult.SUCCESS) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(googleConnectionListener)
                    .addOnConnectionFailedListener(googleConnectionListener)
                    .build();
            mGoogleApiClient.connect();
        } else { // google play services not available
            GeofenceLogger.d(TAG, "GooglePlayServicesUtil err code: " + errCode);
            // Wrapping the error code keeps one failure path for callers, whether Play services
            // are missing or the connection later fails.
            googleConnectionListener.onConnectionFailed(new ConnectionResult(errCode));
        }//if (errCode == ConnectionResult.SUCCESS)
    }

    /**
     * The field is cleared only when the client was connected or connecting; otherwise it is left
     * as it is.
     */
    final void disconnectGoogleService() {
        // clear, disconnect and close
        if (mGoogleApiClient != null && (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }

    /**
     * Requires mGoogleApiClient to be connected, which is why it is only called from onConnected.
     */
    final void requestLastLocationWithRetryPolicy(final LocationListenerCustom locationListenerCustom) {

        // Starts with one update every 2 seconds, capped at 25 updates, with no minimum distance
        // between them.
        final LocationRequest request = new LocationRequest();
        request.setInterval(2 * 1000); // 2s
        request.setFastestInterval(2 * 1000); // 2s
        request.setSmallestDisplacement(0.0f);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // request a high accuracy (probably with GPS power)
        request.setNumUpdates(25);


        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                request,
                new LocationListener() {
                    // Counts the rejected fixes for this one request, since each request gets a
                    // new anonymous listener.
                    private int mLocationRetryCounter = 0;


                    private void closeFlux() {

                        // Updates must be removed before disconnecting, because
                        // disconnectGoogleService sets mGoogleApiClient to null.
                        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);

                        disconnectGoogleService();
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        GeofenceLogger.d(TAG, "location update: " + (location == null ? null : location.toString()));

                        // valid location check if accurancy is less than 400 meters...
                        if (checkMinAccurancy(location)) {
                            locationListenerCustom.onLocationChanged(location);
                            closeFlux();
                        } else { // invalid location! apply the RETRY POLICY

                            // Each fix that is null or not accurate enough uses up one of the 25
                            // retries.
                            mLocationRetryCounter++;

                            if (mLocationRetryCounter == 5) {
                                // The shared request object is set to 3 minutes (3 * 1000 * 60 =
                                // 180000 ms) after the fifth inaccurate fix and submitted again.
                                request.setInterval(3 * 1000 * 60); // 3 min
                                request.setFastestInterval(3 * 1000 * 60); // 3 min
                                // Here the counter is 5, so 20 more updates are requested. This
                                // lets the counter reach 25 on the last one.
                                request.setNumUpdates(25 - mLocationRetryCounter);
                                LocationServices.FusedLocationApi.requestLocationUpdates(
                                        mGoogleApiClient, request, this);
                            }

                            // At the 25th rejected fix the caller gets onFailure, and no waiting
                            // call is made for that fix.
                            if (mLocationRetryCounter >= 25) { // when reach 25. Stop flux
                                locationListenerCustom.onFailure();
                                closeFlux();

                            } else {
                                // waiting listener
                                locationListenerCustom.onLocationChangeWaiting();

                            }

                        }//else location if (checkMinAccurancy(location))

                    }//onLocationChanged
                });
    }


    /**
     * Query the last known location
     * <p>
     * keeps requesting updates until an accurate location arrives
     * or the retry limit is reached
     */
    public void getLastLocation(Context context, final LocationListenerCustom locationListenerCustom) {

        // With a null listener nothing is connected and no callback can fire.
        if (locationListenerCustom != null)
            connectGoogleService(context, new SimpleGoogleConnectionListener() {
                @Override
                public void onConnected(Bundle bundle) {
                    requestLastLocationWithRetryPolicy(locationListenerCustom);
                }

                @Override
                public void onConnectionSuspended(int i) {
                    locationListenerCustom.onFailure();
                }

                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    locationListenerCustom.onFailure();
                }
            });//connectGoogleService
    }
}
