/*
 * Extends ApiResultHandler with one success hook. GetPrizeDetailTask calls it with the prize
 * detail once both the HTTP and inner status codes are 200; error reporting stays in the inherited
 * methods.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.PrizeDetail;

public abstract class PrizeDetailCallback extends ApiResultHandler {

    public PrizeDetailCallback(Handler uiHandler, ActivityProgressListener progress, FragmentManager fragmentManager) {
        super(uiHandler, progress, fragmentManager);
    }

    public abstract void onPrizeDetailLoaded(PrizeDetail prize);
}
