/*
 * The host's part for the push and geofence jobs (what Android and Google Play services do on a
 * device): a device position, a c2dm message sent as the GCM service sends it, and the started
 * services run as the system runs them.
 */
package com.garsalio.enistation.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

public final class PushHost {

    private PushHost() {
    }

    /** The device's last known position, accurate to the given metres. */
    public static Location placeDevice(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return location;
    }

    /** A push message as the GCM service delivers it: an ordered c2dm RECEIVE broadcast to the app. */
    public static void deliverPush(String message, String action, String url, String id) {
        Application app = RuntimeEnvironment.getApplication();
        // Here the app itself is granted the SEND permission, since the app sends the broadcast;
        // on a device the app does not hold it, and the broadcast comes from Google Play services,
        // which does.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        intent.putExtra("message", message);
        intent.putExtra("at", action);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        app.sendOrderedBroadcast(intent, null);
        Host.settle();
    }

    /** Runs every service the app started, as the system does, until none is left; returns how many ran. */
    public static int runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            try {
                Class<? extends android.app.Service> type =
                        Class.forName(component.getClassName()).asSubclass(android.app.Service.class);
                ServiceController<? extends android.app.Service> service = Robolectric.buildService(type, intent);
                // Each started intent gets a new service object that receives onCreate, and the
                // start id is one counter across all services; Android instead hands a repeat
                // start to the service already running, through onStartCommand alone, and counts
                // start ids per service.
                service.create().startCommand(0, ++count);
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    if (looper != Looper.getMainLooper()) {
                        shadowOf(looper).idle();
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError("no service " + component, e);
            }
            Host.settle();
        }
        return count;
    }
}
