package com.garsalio.enistation.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.garsalio.enistation.preferences.AppPreferences;
import com.garsalio.enistation.service.GcmIntentService;

/**
 * Forwards push intents to GcmIntentService while holding a wake lock.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When push is disabled the message is dropped and no wake lock is taken. GcmIntentService
        // never runs for it.
        if (AppPreferences.getInstance().initAndIsPushEnabled(context)) {
            // Explicitly specify that GcmIntentService will handle the intent.
            ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, (intent.setComponent(comp)));
        }
    }
}
