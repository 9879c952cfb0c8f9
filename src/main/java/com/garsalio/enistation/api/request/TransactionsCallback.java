/*
 * Adds onTransactionsLoaded to ApiResultHandler. GetTransactionsTask calls it with the
 * transactions content once the HTTP status and the content's own statusCode are both 200. The
 * constructor is protected, so only subclasses create instances.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.TransactionsContent;

public abstract class TransactionsCallback extends ApiResultHandler {
    protected TransactionsCallback(Handler uiHandler, ActivityProgressListener progress,
                                   FragmentManager fragmentManager) {
        super(uiHandler, progress, fragmentManager);
    }

    public abstract void onTransactionsLoaded(TransactionsContent transactions);
}
