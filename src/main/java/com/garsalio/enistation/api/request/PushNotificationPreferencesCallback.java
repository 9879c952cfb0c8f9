/*
 * Callback for PushNotificationPreferencesTask. It adds one hook that receives the whole
 * GetPushNotificationPreferencesResponse on success and leaves failures to the inherited show
 * methods the task calls. The protected constructor forwards its three arguments to the
 * superclass.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.GetPushNotificationPreferencesResponse;

public abstract class PushNotificationPreferencesCallback extends ApiResultHandler {

    protected PushNotificationPreferencesCallback(Handler handler, ActivityProgressListener progressBarListener, FragmentManager fragmentManager) {
        super(handler, progressBarListener, fragmentManager);
    }

    public abstract void onPushNotificationPreferences(GetPushNotificationPreferencesResponse pushNotificationPreferencesResponse);
}
