/*
 * Keeps one AlarmManager in a static field shared by every subclass; initAlarmManager fetches it
 * from the given context on the first call, and later calls reuse it.
 */
package com.garsalio.enistation.background;

import android.app.AlarmManager;
import android.content.Context;

/**
 * Class which is in charge of managing the alarm manager for the scheduling
 */
public class BaseAlarmScheduler {

    protected static AlarmManager alarmManager = null;

    protected static void initAlarmManager(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
    }

}
