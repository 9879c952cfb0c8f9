/*
 * Adds onPrizesForCategoryLoaded to ApiResultHandler. GetPrizesForCategoryTask calls it with the
 * full content object after sorting its prize array, so implementations receive prizes already in
 * Prize's natural order.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.PrizesForCategoryContent;

public abstract class PrizesForCategoryCallback extends ApiResultHandler {

    public PrizesForCategoryCallback(Handler uiHandler, ActivityProgressListener progress,
                                     FragmentManager fragmentManager) {
        super(uiHandler, progress, fragmentManager);
    }

    public abstract void onPrizesForCategoryLoaded(PrizesForCategoryContent prizes);
}
