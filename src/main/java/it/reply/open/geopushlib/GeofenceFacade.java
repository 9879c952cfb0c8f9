/*
 * Drives geofence setup: refreshGeofances obtains a position, either a supplied one that passes
 * the accuracy check or one fetched through LocationRequester, and posts it to NetworkService to
 * fetch nearby zones. setupGeofances then turns the returned list into geofences, registers them
 * through a GeofenceRequester and persists them when the add succeeds. Outcomes and failures reach
 * the caller only through its GeofenceResultListener. init keeps the config in a static field and
 * copies its azureId into Persistence.
 */
package it.reply.open.geopushlib;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;

import it.reply.open.geopushlib.helper.GeofenceFactory;
import it.reply.open.geopushlib.helper.GeofenceRemover;
import it.reply.open.geopushlib.helper.GeofenceRequester;
import it.reply.open.geopushlib.helper.LocationRequester;
import it.reply.open.geopushlib.helper.LocationRequester.LocationListenerCustom;
import it.reply.open.geopushlib.models.NearZone;
import it.reply.open.geopushlib.network.NetworkListener;
import it.reply.open.geopushlib.network.NetworkService;
import it.reply.open.geopushlib.preference.Persistence;
import it.reply.open.geopushlib.result.bean.GeofenceOperationResult;
import it.reply.open.geopushlib.result.listener.GeofenceResultListener;
import it.reply.open.geopushlib.utils.GeofenceLogger;

import java.util.ArrayList;
import java.util.List;

public class GeofenceFacade {
    final static String TAG = GeofenceFacade.class.getSimpleName();

    /**
     * Set only by init and stays null until init runs.
     */
    private static Config mConfig;

    public static class Config {
        private String azureId;

        public Config(String azureId) {
            this.azureId = azureId;
        }

        public String getAzureId() {
            return azureId;
        }

        public void setAzureId(String azureId) {
            this.azureId = azureId;
        }
    }

    /**
     * A null config throws NullPointerException at the getAzureId call.
     */
    public static void init(Context ctx, Config config) {
        mConfig = config;
        Persistence.setAzureId(ctx, mConfig.getAzureId());
    }

    public static GeofenceRequester newRequester(Context ctx) {
        return new GeofenceRequester(ctx);
    }

    public static GeofenceRemover newRemover(Context ctx) {
        return new GeofenceRemover(ctx);
    }

    /**
     * Passes null as the last location, so the choice between using it and fetching a new one
     * rests with the accuracy check in the three-argument overload.
     */
    public static void refreshGeofances(final Context ctx, GeofenceResultListener listener) {
        refreshGeofances(ctx, null, listener);
    }

    /**
     * The listener is dereferenced on every path without a null check, unlike in setupGeofances,
     * so callers must pass one.
     */
    public static void refreshGeofances(final Context ctx, Location lastLocation, final GeofenceResultListener listener) {
        final LocationListenerCustom locationListener = new LocationListenerCustom() {

            @Override
            public void onLocationChangeWaiting() {
                GeofenceLogger.d(TAG, "waiting for location retrieving");
            }

            @Override
            public void onLocationChanged(Location location) {
                GeofenceLogger.d(TAG, "onLocationRetrieved");

                LatLng myPosition = new LatLng(location.getLatitude(), location.getLongitude());

                NetworkListener<List<NearZone>> networkListener = new NetworkListener<List<NearZone>>() {
                    @Override
                    public void onFailed(int statusCode) {
                        GeofenceLogger.d(TAG, "postGetVicini FAILURE: statusCode -> " + statusCode);

                        // Reports -6, then falls through to onPerformed(null), which reports -6 a
                        // second time because the list ends up empty, and then registers a fake
                        // zone around the current location.
                        listener.onGeofencesOperationPerformed(new GeofenceOperationResult(-6, "statusCode -> " + statusCode));
                        onPerformed(null);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        GeofenceLogger.d(TAG, "postGetVicini FAILURE: " + t.getMessage());

                        listener.onGeofencesOperationPerformed(new GeofenceOperationResult(-6, t.getMessage()));
                        onPerformed(null);
                    }

                    @Override
                    public void onPerformed(List<NearZone> result) {

                        GeofenceLogger.d(TAG, "postGetVicini OK");
                        GeofenceLogger.d(TAG, "postGetVicini response: " + result);

                        // A null result, which both failure callbacks pass, becomes an empty list
                        // so that the empty case below handles it.
                        if (result == null) {
                            result = new ArrayList<NearZone>();
                        }

                        if (result.isEmpty()) {
                            GeofenceLogger.d(TAG, "postGetVicini response: result is empty, create fakeNearZone");
                            listener.onGeofencesOperationPerformed(new GeofenceOperationResult(-6, "No Geofences retrieved, fake one created"));
                            // The fake zone is built from the current location, so the list handed
                            // on always has at least one element and setupGeofances does not
                            // return early on this path.
                            result.add(GeofenceFactory.createFakeNearZone(location, null));
                        }

                        setupGeofances(ctx, result, listener);
                    }
                };

                // Only latitude and longitude are sent. Accuracy and the other Location fields are
                // not passed to the service.
                NetworkService.getInstance().postGetVicini(myPosition, networkListener);
            }

            @Override
            public void onFailure() {
                GeofenceLogger.d(TAG, "fail to retrieve location");
                // A location failure reports -5 with an empty message and makes no network call.
                listener.onGeofencesOperationPerformed(new GeofenceOperationResult(-5, ""));
            }
        };

        // A supplied location that passes the check is used directly. Otherwise a lookup is
        // requested, and it reports back to the same listener.
        if (LocationRequester.checkMinAccurancy(lastLocation)) {
            locationListener.onLocationChanged(lastLocation);
        } else {
            new LocationRequester().getLastLocation(ctx, locationListener);
        }

    }

    /**
     * Does nothing for null or empty input, and the listener is not called in that case. The
     * method removes the first element from nearZoneList, so the caller's list is changed.
     */
    static void setupGeofances(final Context ctx, List<NearZone> nearZoneList, final GeofenceResultListener listener) {
        if (nearZoneList == null || nearZoneList.size() == 0) {
            return;
        }
        // The capacity is the zone count before removal. For example, with three zones the first
        // becomes the exit fence and the other two go to createGeofences as enter fences.
        List<Geofence> geoList = new ArrayList<>(nearZoneList.size());

        //first element is stationary geofence
        Geofence station = GeofenceFactory.createGeofence(nearZoneList.remove(0), Geofence.GEOFENCE_TRANSITION_EXIT);
        geoList.add(station);

        //others are near geofences
        if (!nearZoneList.isEmpty()) {
            List<Geofence> geoNearList;
            geoNearList = GeofenceFactory.createGeofences(nearZoneList, Geofence.GEOFENCE_TRANSITION_ENTER);
            geoList.addAll(geoNearList);
        }

        GeofenceRequester requester = GeofenceFacade.newRequester(ctx);
        requester.addGeofences(geoList, new GeofenceResultListener() {
            @Override
            public void onGeofencesOperationPerformed(GeofenceOperationResult result) {
                // Geofences are saved only after a successful add, so a failed request writes
                // nothing to Persistence.
                if (result.isSuccess()) {
                    Persistence.saveGeofences(ctx, geoList);
                }
                // A null listener is allowed here, and in that case the result is dropped after
                // any save.
                if (listener != null) {
                    listener.onGeofencesOperationPerformed(result);
                }
            }
        });
    }
}
