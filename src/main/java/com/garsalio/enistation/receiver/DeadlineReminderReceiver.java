/*
 * Starts DeadlineReminderService when a broadcast's action equals
 * DeadlineReminderScheduler.action, ignoring case; any other action does nothing. The started
 * intent carries no extras, so the service works from the stored vehicles.
 */
package com.garsalio.enistation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsalio.enistation.background.DeadlineReminderScheduler;
import com.garsalio.enistation.service.DeadlineReminderService;

public class DeadlineReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        if (receivedIntent.getAction().equalsIgnoreCase(DeadlineReminderScheduler.action)) {
            Intent intent = new Intent(context, DeadlineReminderService.class);
            context.startService(intent);
        }
    }
}
