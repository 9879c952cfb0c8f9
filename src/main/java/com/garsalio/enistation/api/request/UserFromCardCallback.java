/*
 * Result contract for looking up a customer by card: UserFromCardTask passes the UserFromCardData
 * it extracts from the reply to onSuccess, and failures go through the methods inherited from
 * ApiResultHandler.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.UserFromCardData;

public abstract class UserFromCardCallback extends ApiResultHandler
{
    protected UserFromCardCallback(Handler handler,
                                   ActivityProgressListener activityProgressListener,
                                   FragmentManager fragmentManager)
    {
        super(handler, activityProgressListener, fragmentManager);
    }

    public abstract void onSuccess(UserFromCardData userFromCardData);
}
