/*
 * Receives the result of a DonatePointsTask. onSuccess is reached only when both the HTTP status
 * and the reply's own status are 200.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

public abstract class DonatePointsCallback extends ApiResultHandler {

    public DonatePointsCallback(Handler uiHandler, ActivityProgressListener listener,
            FragmentManager fragmentManager) {
        super(uiHandler, listener, fragmentManager);
    }

    /**
     * Gets no data from the reply, only the fact that it succeeded.
     */
    public abstract void onSuccess();
}
