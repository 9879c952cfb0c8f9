package com.garsalio.enistation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsalio.enistation.activities.EniStation;

/**
 * This BroadcastReceiver is needed to allow to handle a click on a local notification
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        // Only this action is handled, compared without case. The incoming intent must carry
        // extras, because getExtras() is dereferenced below.
        if (receivedIntent.getAction().equalsIgnoreCase("action_vehicle_deadline_notification")){
            Intent intent = new Intent(context, EniStation.class);
            //This flag should be set only if its called from outside of the activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The same action is set again so EniStation can recognise a launch coming from a
            // deadline notification.
            intent.setAction("action_vehicle_deadline_notification");
            // Both values are copied as strings; a missing key passes null through to the
            // activity.
            intent.putExtra("extra_vehicle_deadline_notification",receivedIntent.getExtras().getString("extra_vehicle_deadline_notification"));
            intent.putExtra("extra_vehicle_notification",receivedIntent.getExtras().getString("extra_vehicle_notification"));
            context.startActivity(intent);
        }
    }
}
