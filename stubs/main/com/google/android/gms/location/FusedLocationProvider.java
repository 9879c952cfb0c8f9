// Stand-in for the fused location provider behind Google Play services' LocationServices.FusedLocationApi
// (a device service): each update is the newest last known location among the platform LocationManager's
// providers (a Robolectric run sets it with ShadowLocationManager.setLastKnownLocation), handed to the
// listener on the main thread, first at once, then every request interval, until numUpdates fixes were
// handed over, the listener is removed or the client disconnects. No fix: nothing is handed over that time.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FusedLocationProvider implements FusedLocationProviderApi {

    /**
     * Updates always go to the main looper, whereas Play services calls the listener on the looper
     * of the thread that asked for updates.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, Runnable> updates = new ConcurrentHashMap<>();

    @Override
    public void requestLocationUpdates(final GoogleApiClient client, final LocationRequest request,
                                       final LocationListener listener) {
        checkConnected(client);
        removeLocationUpdates(client, listener);
        Runnable update = new Runnable() {
            private int handedOver;

            @Override
            public void run() {
                if (updates.get(listener) != this || !client.isConnected()) {
                    updates.remove(listener, this);
                    return;
                }
                Location fix = lastKnownLocation(client.getContext());
                if (fix != null) {
                    handedOver++;
                    listener.onLocationChanged(fix);
                }
                if (updates.get(listener) == this && client.isConnected() && handedOver < request.getNumUpdates()) {
                    // Only interval and numUpdates pace the updates here; fastest interval,
                    // priority and smallest displacement are ignored, unlike Play services.
                    handler.postDelayed(this, request.getInterval());
                } else {
                    updates.remove(listener, this);
                }
            }
        };
        updates.put(listener, update);
        handler.post(update);
    }

    @Override
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Runnable update = updates.remove(listener);
        if (update != null) {
            handler.removeCallbacks(update);
        }
    }

    static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? null : new Location(newest);
    }
}
