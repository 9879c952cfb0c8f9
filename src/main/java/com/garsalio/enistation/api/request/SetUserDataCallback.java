/*
 * Result contract for the user-data update: onSuccess takes no arguments because SetUserDataTask
 * reports only that the server accepted the change, while failures go through the inherited error
 * methods.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

public abstract class SetUserDataCallback extends ApiResultHandler
{
    protected SetUserDataCallback(Handler uiHandler,
                                  ActivityProgressListener activityProgressListener,
                                  FragmentManager fragmentManager)
    {
        super(uiHandler, activityProgressListener, fragmentManager);
    }

    public abstract void onSuccess();
}
