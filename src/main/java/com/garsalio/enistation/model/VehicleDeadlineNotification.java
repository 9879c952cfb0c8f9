package com.garsalio.enistation.model;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.garsalio.enistation.R;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.receiver.NotificationBroadcastReceiver;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Builds one notification for a vehicle deadline. Tapping it sends a broadcast to
 * NotificationBroadcastReceiver carrying the deadline and the vehicle as Gson JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleDeadlineNotification {

    // STATIC PROPERTIES

    /**
     * The action to set into an intent in order to recognize it in the {@link BroadcastReceiver}
     */
    public static final String ACTION_VEHICLE_DEADLINE_NOTIFICATION =
            "action_vehicle_deadline_notification";

    /**
     * The key to insert into an intent in order to retrieve it in the {@link BroadcastReceiver}
     */
    public static final String EXTRA_VEHICLE_DEADLINE_NOTIFICATION =
            "extra_vehicle_deadline_notification";

    /**
     * The key to insert into an intent in order to retrieve it in the {@link BroadcastReceiver}
     */
    public static final String EXTRA_VEHICLE_NOTIFICATION =
                "extra_vehicle_notification";

    /**
     * A counter to new-obj./notification id(s)
     */
    private static final AtomicInteger NOTIFICATION_ID;

    static {
        // Atomic, so ids stay distinct across threads. The first id is 1, and numbering restarts
        // in each process.
        NOTIFICATION_ID = new AtomicInteger();
    }

    // PROPERTIES

    /**
     * The id of the notification, unique for each one
     */
    private int id;

    /**
     * The vehicle-deadline associated for expiring and to remember to the user
     */
    private VehicleDeadline vehicleDeadline;

    /**
     * Serialized into the intent alongside the deadline.
     */
    private Vehicle vehicle;

    /**
     * The notification to show to the user
     */
    private Notification notification;

    // CONSTRUCTOR

    /**
     * The unique constructor of {@code VehicleDeadlineNotification} class which sets the unique id of
     * the notification and sets the notification to show to the user
     *
     * @see {@link #setNotification(Context)}
     */
    public VehicleDeadlineNotification(final Context pContext,
                                       final VehicleDeadline pVehicleDeadline,
                                       final Vehicle pVehicle) {
        super();
        this.id = NOTIFICATION_ID.incrementAndGet();
        this.vehicleDeadline = pVehicleDeadline;
        this.vehicle = pVehicle;
        this.setNotification(pContext);
    }

    // "PRIVATE" METHODS

    /**
     * @return the expiring notification for the {@link VehicleDeadline}
     */
    private String getContentString() {
        String contentString = "";
        // An unknown type leaves the content text empty.
        if (this.vehicleDeadline.getType().equals("car_tax_deadline_type")) {
            contentString = EniApplication.getAppContext().getString(R.string.cartaxt_cont_notif_vehicle_deadline);
        } else if (this.vehicleDeadline.getType().equals("insurance_policy_deadline_type")) {
            contentString = EniApplication.getAppContext().getString(R.string.inspol_cont_notif_vehicle_deadline);
        }
        return contentString;
    }

    /**
     * @see {@link Notification#Notification()}
     */
    private void setNotification(final Context pContext) {
        // The Gson used to serialize the vehicleDeadline object to JSON, it needs to passed into the
        // intent
        Gson gson = new Gson();
        Intent vehicleDeadlineNotificationIntent = new Intent(pContext, NotificationBroadcastReceiver.class);
        vehicleDeadlineNotificationIntent.setAction(ACTION_VEHICLE_DEADLINE_NOTIFICATION);
        // The intent type takes part in Intent.filterEquals, and the request code is the
        // notification id, so each notification gets its own PendingIntent. Extras do not take
        // part, so FLAG_UPDATE_CURRENT only refreshes the extras of a PendingIntent with the same id.
        vehicleDeadlineNotificationIntent.setType(this.vehicleDeadline.getType());
        vehicleDeadlineNotificationIntent.putExtra(EXTRA_VEHICLE_DEADLINE_NOTIFICATION, gson.toJson(this.vehicleDeadline));
        vehicleDeadlineNotificationIntent.putExtra(EXTRA_VEHICLE_NOTIFICATION, gson.toJson(this.vehicle));
        // Limits the broadcast to this app's package.
        vehicleDeadlineNotificationIntent.setPackage(pContext.getPackageName());
        PendingIntent vehicleDeadlineNotificationPIntent =
                PendingIntent.getBroadcast(pContext, this.id, vehicleDeadlineNotificationIntent,
                                           PendingIntent.FLAG_UPDATE_CURRENT);
        String contentTitle = pContext.getString(R.string.app_name);
        Bitmap largeIcon = BitmapFactory.decodeResource(pContext.getResources(),
                                                        R.drawable.icon_eni_small);
        this.notification = new NotificationCompat.Builder(pContext)
                .setSmallIcon(R.drawable.ic_stat_ico_menu_cal).setContentTitle(contentTitle)
                .setContentText(this.getContentString()).setLargeIcon(largeIcon)
                .setContentIntent(vehicleDeadlineNotificationPIntent).setAutoCancel(true).build();
    }

    // GETTERS

    /**
     * @return the id associated to the {@code VehicleDeadlineNotification}
     */
    public int getId() {
        return this.id;
    }

    /**
     * @return the notification associated to the {@code VehicleDeadlineNotification}
     */
    public Notification getNotification() {
        return this.notification;
    }
}
