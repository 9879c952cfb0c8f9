/*
 * Drives the deadline reminder path as the system would: a vehicle with near deadlines is saved
 * through the UI, then fireAlarm sends the repeating alarm's pending intent, runs the started
 * DeadlineReminderService until it stops itself, and returns the posted notifications. Tapping the
 * notification either reaches the still-existing EniStation through a new intent or starts it
 * cold, and the tests then check the reminder pop-up and what its two buttons do. All reminder
 * state is read back through SessionManager.loadVehicles, so checks reflect what was persisted,
 * not what is on screen.
 */
package com.garsalio.enistation.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.application.FreshProcessApplication;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.fragments.VehicleScreens;
import com.garsalio.enistation.model.Vehicle;
import com.garsalio.enistation.service.DeadlineReminderService;
import com.garsalio.enistation.standin.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The hourly alarm's reminders, their notification and the vehicles pop-up it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class DeadlineRemindersTest {

    /**
     * The application, used for system services and for Robolectric's record of started activities
     * and services.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void alarmNotifiesAndOkSwitchesTheReminderOff() throws Exception {
        ActivityController<EniStation> controller = Host.launch(null);
        EniStation activity = controller.get();
        // Car tax due in one day and insurance in sixty, so only the car tax reminder is due when
        // the alarm fires.
        VehicleScreens.addVehicle(activity, "Panda", VehicleScreens.inDays(1), VehicleScreens.inDays(60));
        // Paused and stopped but not destroyed, so the notification tap later reaches this same
        // instance.
        controller.pause().stop();

        List<Notification> posted = fireAlarm();
        assertEquals(1, posted.size());
        assertEquals("Il bollo di un tuo veicolo è in scadenza", shadowOf(posted.get(0)).getContentText());
        // Posting the notification already switches the car tax reminder off; the second alarm
        // still returns one notification because the list holds everything posted so far and
        // nothing new is added.
        assertFalse(storedVehicle().getCarTaxDeadline().isActiveReminder());
        // The next hour finds nothing more to remind.
        assertEquals(1, fireAlarm().size());

        // Sending the content intent is what a tap does; settle lets the resulting activity start
        // be recorded.
        posted.get(0).contentIntent.send();
        Host.settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(EniStation.class.getName(), open.getComponent().getClassName());
        // EniStation is singleTop and on top of its task: the system hands it the new intent.
        controller.newIntent(open).start().resume();
        Host.settle();
        String screen = Host.screen(activity);
        // A deadline set with inDays(1) is reported as 0 days left; the text joins the stored
        // brand and the model name with a slash.
        assertTrue(screen, screen.contains("Il bollo del veicolo " + storedVehicle().getBrand() + "/Panda scade tra 0 giorni."));
        assertTrue(screen, screen.contains("Ricordamelo dopo"));

        // OK closes the pop-up and leaves the car tax reminder off, while the insurance reminder
        // stays active.
        Host.click(activity, R.id.btn_ok_dialog_type_2);
        assertFalse(Host.screen(activity).contains("Ricordamelo dopo"));
        assertFalse(storedVehicle().getCarTaxDeadline().isActiveReminder());
        assertTrue(storedVehicle().getInsurancePolicyDeadline().isActiveReminder());
    }

    @Test
    public void notificationStartsTheAppAndRememberLaterPostponesTheReminder() throws Exception {
        ActivityController<EniStation> controller = Host.launch(null);
        // Here the insurance deadline is the near one, the reverse of the previous test.
        VehicleScreens.addVehicle(controller.get(), "Ypsilon", VehicleScreens.inDays(60), VehicleScreens.inDays(1));
        // Destroying the activity means the notification tap must start a new one.
        controller.pause().stop().destroy();
        // Read before the alarm so the postponement below can be measured against it.
        int daysToRemind = storedVehicle().getInsurancePolicyDeadline().getDaysToRemind();

        Notification posted = fireAlarm().get(0);
        assertEquals("L'assicurazione di un tuo veicolo è in scadenza", shadowOf(posted).getContentText());
        posted.contentIntent.send();
        Host.settle();
        // The intent the tap started is used for a fresh launch, as a cold start from the
        // notification.
        EniStation activity = Host.launch(shadowOf(app).getNextStartedActivity()).get();
        // One pop-up only, on the vehicles screen.
        String screen = Host.screen(activity);
        // Equal first and last index means the pop-up text appears exactly once, so the reminder
        // is not opened twice on a cold start.
        assertEquals(screen, screen.indexOf("Ricordamelo dopo"), screen.lastIndexOf("Ricordamelo dopo"));
        assertTrue(screen, screen.contains("L'assicurazione del veicolo "));
        assertTrue(screen, screen.contains("Ypsilon"));

        // Remember later closes the pop-up, keeps the reminder active and lowers daysToRemind by
        // exactly one.
        Host.click(activity, R.id.btn_cancel_dialog_type_2);
        assertFalse(Host.screen(activity).contains("Ricordamelo dopo"));
        assertTrue(storedVehicle().getInsurancePolicyDeadline().isActiveReminder());
        assertEquals(daysToRemind - 1, storedVehicle().getInsurancePolicyDeadline().getDaysToRemind());
    }

    /**
     * Fires the alarm EniApplication armed as the system does, runs the service its receiver
     * starts, and returns the notifications shown.
     */
    private List<Notification> fireAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm must repeat hourly; peeking does not remove it, so every call fires the same
        // repeating alarm again.
        assertEquals(AlarmManager.INTERVAL_HOUR, shadowOf(alarms).peekNextScheduledAlarm().interval);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        Host.settle();
        // The receiver's only visible effect is starting the service, whose intent is taken from
        // Robolectric's record here.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DeadlineReminderService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and its command delivered by hand.
        ServiceController<DeadlineReminderService> service =
                Robolectric.buildService(DeadlineReminderService.class, start).create().startCommand(0, 1);
        // The intent service works on its own thread and stops itself when done.
        assertTrue(Host.waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
        service.destroy();
        // getAllNotifications returns every notification posted so far, so counts add up across
        // calls within one test.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getAllNotifications();
    }

    /**
     * Reads the first vehicle stored under the "unlogged" key, where vehicles added without a
     * login end up in these tests.
     */
    private Vehicle storedVehicle() {
        return SessionManager.loadVehicles(app).getVehicles("unlogged").get(0);
    }
}
