// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (a device service):
// register gives this install's registration id for the sender ids (made once and kept, as the service
// keeps it until the app is reinstalled); getMessageType reads a c2dm RECEIVE intent as the service sends it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String STORE = "gcm_standin_registrations";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String senders = Arrays.toString(senderIds);
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        synchronized (GoogleCloudMessaging.class) {
            String registrationId = store.getString(senders, null);
            if (registrationId == null) {
                // A random UUID without dashes (32 hex digits), made offline: unlike the service,
                // register never uses the network and fails only when the store can't be written.
                registrationId = UUID.randomUUID().toString().replace("-", "");
                if (!store.edit().putString(senders, registrationId).commit()) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return registrationId;
        }
    }

    /** MESSAGE_TYPE_MESSAGE for a plain message, the intent's message_type else; null if it is no GCM intent. */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
