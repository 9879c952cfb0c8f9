/*
 * Declares the result contract for the award-list request. A subclass supplies onSuccess, which
 * AwardListTask calls with the parsed award content only after both the HTTP status check and the
 * status check in the reply body pass.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.AwardListContent;

public abstract class AwardListCallback extends ApiResultHandler
{
    protected AwardListCallback(Handler uiHandler,
                                ActivityProgressListener activityProgressListener,
                                FragmentManager fragmentManager)
    {
        super(uiHandler, activityProgressListener, fragmentManager);
    }

    /**
     * Receives the inner AwardListContent rather than the outer AwardList wrapper, and is reached
     * only through a Runnable passed to postToUi.
     */
    public abstract void onSuccess(AwardListContent awardList);
}
