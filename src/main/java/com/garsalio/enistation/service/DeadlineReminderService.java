package com.garsalio.enistation.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;

import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.Vehicle;
import com.garsalio.enistation.model.VehicleDeadline;
import com.garsalio.enistation.model.VehicleDeadlineNotification;
import com.garsalio.enistation.model.VehiclesSet;

/**
 * This service shows notifications of reminders.
 */
public class DeadlineReminderService extends IntentService {

    private NotificationManager notificationManager;
    /** This lock is to avoid that the service is launched multiple times */
    private static boolean reminderShowing = false;

    public DeadlineReminderService() {
        super("DeadlineReminderService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reminderShowing = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A second intent handled before destruction does nothing.
        if (!reminderShowing) {
            reminderShowing = true;
            //Get the Notification Manager
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //Load the vehicles deadline
            VehiclesSet set = SessionManager.loadVehicles(getApplicationContext());
            Vehicle vehicle;
            VehicleDeadline vehicleDeadline;

            //Create the notification if needed for all the unlogged vehicles
            for (Vehicle vehicleTemp : set.getVehicles("unlogged")) {
                vehicle = vehicleTemp;
                // Each active reminder deadline produces exactly one notification.
                for (VehicleDeadline deadlineTemp : vehicleTemp.getShowingActiveReminderDeadlines()) {
                    vehicleDeadline = deadlineTemp;

                    VehicleDeadlineNotification notification = new VehicleDeadlineNotification(getApplicationContext(), vehicleDeadline,vehicle);

                    notificationManager.notify(notification.getId(), notification.getNotification());

                    //Update the active reminder field, so that this reminder is not shown again
                    vehicleDeadline.setActiveReminder(false);
                    // The cleared deadline is written back into the set first, so the save below
                    // persists it.
                    set.getVehicle("unlogged",vehicle).setDeadline(vehicleDeadline);
                    // Saving after every deadline keeps each already-shown reminder cleared, even
                    // if a later one throws.
                    SessionManager.saveVehicles(getApplicationContext(), set);
                }
            }
        }
    }
}
