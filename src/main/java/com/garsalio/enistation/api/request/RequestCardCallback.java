/*
 * Callback for RequestCardTask. It declares onRequestCard, which receives the whole
 * GetRequestCardResponse after both status checks pass; everything else comes from
 * ApiResultHandler, and the constructor just forwards its arguments.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.GetRequestCardResponse;

public abstract class RequestCardCallback extends ApiResultHandler {

    protected RequestCardCallback(Handler handler, ActivityProgressListener progressBarListener, FragmentManager fragmentManager) {
        super(handler, progressBarListener, fragmentManager);
    }

    public abstract void onRequestCard(GetRequestCardResponse requestCardResponse);
}
