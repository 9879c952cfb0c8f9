/*
 * The host's part for the push and geofence jobs (what Android and Google Play services do on a
 * device): a fresh process for the app's singletons, a device position, the user's login through
 * the drawer, a c2dm message sent as the GCM service sends it, and the started services run as the
 * system runs them.
 */
package com.garsalio.enistation.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.NotificationRegistrar;
import com.garsalio.enistation.background.SessionManager;
import com.google.android.gms.location.GeofenceRegistry;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public final class PushHost {

    private PushHost() {
    }

    private static int mark;

    /** A new process: the app's singletons start empty and the device holds no geofences. */
    public static void freshProcess() {
        mark = StandInServer.logged().size();
        NotificationRegistrar.instance = null;
        SessionManager.getInstance().logout();
        GeofenceRegistry.clear();
    }

    /** The requests the stand-in server logged since freshProcess ("POST https://host/path body -> status"). */
    public static List<String> requests(String urlPart) {
        List<String> found = new ArrayList<>();
        List<String> logged = StandInServer.logged();
        for (String line : logged.subList(mark, logged.size())) {
            if (line.contains(urlPart)) {
                found.add(line);
            }
        }
        return found;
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

    /** Logs in from the drawer's loyalty row, as the user does. */
    public static void login(EniStation activity, String email, String password) {
        login(activity, email, password, false);
    }

    /** Logs in from the drawer's loyalty row, ticking "remember me" when asked. */
    public static void login(EniStation activity, String email, String password, boolean remember) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(2), 2, drawer.getItemIdAtPosition(2));
        Host.settle();
        Host.click(activity, R.id.btn1LoyaltyUnlogged);
        Host.type(activity, R.id.login_email, email);
        Host.type(activity, R.id.login_password, password);
        if (remember != ((android.widget.CheckBox) Host.find(activity, R.id.remember_me_login)).isChecked()) {
            Host.click(activity, R.id.remember_me_login);
        }
        Host.click(activity, R.id.login_btnLogin);
        Host.waitFor(() -> SessionManager.getInstance().hasUserData());
    }

    /** A push message as the GCM service delivers it: an ordered c2dm RECEIVE broadcast to the app. */
    public static void deliverPush(String message, String action, String url, String id) {
        Application app = RuntimeEnvironment.getApplication();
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
                service.create().startCommand(0, ++count);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("no service " + component, e);
            }
            Host.settle();
        }
        return count;
    }
}
