/*
 * Test helper: EniApplication as it starts in a new process. Robolectric runs every test in one
 * JVM, so the statics the alarm scheduler keeps for its process (the alarm manager, the "already
 * armed" flag) would still point at the first test's application; they are cleared first.
 */
package com.garsalio.enistation.receiver;

import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.BaseAlarmScheduler;
import com.garsalio.enistation.background.DeadlineReminderScheduler;

import java.lang.reflect.Field;

public class FreshProcessApplication extends EniApplication {

    @Override
    public void onCreate() {
        clear(BaseAlarmScheduler.class, "alarmManager");
        clear(DeadlineReminderScheduler.class, "scheduled");
        super.onCreate();
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
