/*
 * Registers an inexact repeating alarm that wakes the device and broadcasts action to
 * DeadlineReminderReceiver about every hour.
 */
package com.garsalio.enistation.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.garsalio.enistation.receiver.DeadlineReminderReceiver;

/**
 * This class registers, once, an hourly repeating alarm which fires the deadline reminder broadcast.
 */
public final class DeadlineReminderScheduler extends BaseAlarmScheduler {

    /**
     * This is the action string used for the intent in the broadcast receiver
     */
    public static String action = "action_deadline_reminder";

    /**
     * Static, so it resets only when the process restarts; a new process registers again, and
     * because the PendingIntent matches, AlarmManager replaces the old alarm instead of adding
     * one.
     */
    private static boolean scheduled = false;

    public static void schedule(Context context) {

        initAlarmManager(context);

        if (!scheduled) {

            Intent intent = new Intent(context, DeadlineReminderReceiver.class);
            intent.setAction(action);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            // The trigger is an absolute elapsed-realtime value of one hour since boot, so on a
            // device up longer than that the first broadcast is due at once.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, DateUtils.HOUR_IN_MILLIS, DateUtils.HOUR_IN_MILLIS, pendingIntent);

            scheduled = true;

        }

    }

}
