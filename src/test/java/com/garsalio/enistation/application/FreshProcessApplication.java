/*
 * Test helper: EniApplication as it starts in a new process. Robolectric runs every test in one
 * JVM, so the statics kept for a process (the alarm scheduler's alarm manager and "already armed"
 * flag, the vehicle id counter) would still hold the first test's values; they are cleared first.
 * Only the vehicle reminder tests need these, and before the application starts; what every test
 * needs cleared is cleared by Host.launch (Host.freshProcess).
 */
package com.garsalio.enistation.application;

import com.garsalio.enistation.background.BaseAlarmScheduler;
import com.garsalio.enistation.background.DeadlineReminderScheduler;
import com.garsalio.enistation.model.Vehicle;

import java.lang.reflect.Field;

public class FreshProcessApplication extends EniApplication {

    @Override
    public void onCreate() {
        // Cleared before super.onCreate, so the application's start code finds them unset, as in a
        // new process.
        clear(BaseAlarmScheduler.class, "alarmManager");
        clear(DeadlineReminderScheduler.class, "scheduled");
        clear(Vehicle.class, "ID_COUNTER");
        super.onCreate();
    }

    /**
     * Picks the reset value from the field's type: false for boolean, 0 for int and null for any
     * reference. The target is null because every field named here is static.
     */
    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE
                    : field.getType() == int.class ? Integer.valueOf(0) : null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once instead of leaving the previous
            // test's value in place.
            throw new IllegalStateException(e);
        }
    }
}
