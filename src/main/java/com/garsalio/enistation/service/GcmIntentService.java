/*
 * Turns a received GCM data message into a status-bar notification that opens EniStation with the
 * message details. GcmBroadcastReceiver hands the intent over through startWakefulService.
 * onHandleIntent reads the "message", "at", "url" and "id" extras, builds a PendingIntent with a
 * back stack, and posts the notification. A message that is missing, empty or not of the regular
 * message type produces nothing, but the wake lock is still released at the end.
 */
package com.garsalio.enistation.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.receiver.GcmBroadcastReceiver;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

    /**
     * These fields are overwritten for each handled intent. IntentService runs intents one at a
     * time on a single worker thread, so values from one message never mix into another's
     * notification.
     */
    private String message = null;
    private String url = null;
    private String timestamp = null;
    private String messageId = null;

    private static final String TAG = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            // If it's a regular GCM message, do some work.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                // Post notification of received message.
                Bundle messageBundle = intent.getExtras();
                message = messageBundle.getString("message");

                // A missing or empty message skips the notification entirely.
                if (message != null && !message.isEmpty()) {
                    timestamp = extras.getString("at");
                    url = extras.getString("url");
                    messageId = extras.getString("id");

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    Intent mainIntent = new Intent(this, EniStation.class);
                    mainIntent.setAction("ACTION_HANDLE_BACKGROUND_MESSAGE");
                    mainIntent.putExtra("message", message);
                    mainIntent.putExtra("at", timestamp);
                    mainIntent.putExtra("url", url);
                    mainIntent.putExtra("id", messageId);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(EniStation.class);
                    stackBuilder.addNextIntent(mainIntent);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every message match the same
                    // PendingIntent, and its extras are replaced by the newest message's. Tapping
                    // any notification still shown therefore opens the latest message's extras.
                    PendingIntent pendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                    Notification notification = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(getString(R.string.app_name))
                            .setTicker(message)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentIntent(pendingIntent)
                            .build();

                    // Ids range from 0 to 9; for example, 0.73 * 10 = 7.3 truncates to 7. A new
                    // notification that reuses an id already shown replaces that notification.
                    int random = (int) (Math.random() * 10);
                    notificationManager.notify(random, notification);
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
