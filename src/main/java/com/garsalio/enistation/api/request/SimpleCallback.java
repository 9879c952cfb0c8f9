/*
 * Adds a no-argument success hook, onSuccess, to ApiResultHandler for outcomes that carry no
 * result data. The constructor passes its arguments straight to the base handler.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

public abstract class SimpleCallback extends ApiResultHandler {
    protected SimpleCallback(Handler uiHandler, ActivityProgressListener progress, FragmentManager fragmentManager) {
        super(uiHandler, progress, fragmentManager);
    }

    public abstract void onSuccess();
}
