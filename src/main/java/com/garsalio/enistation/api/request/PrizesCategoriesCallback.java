/*
 * Adds onPrizesCategoriesLoaded to ApiResultHandler. GetPrizesCategoriesTask calls it with the
 * whole categories content, status and error fields included, while failures use the inherited
 * error methods.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.PrizesCategoriesContent;

public abstract class PrizesCategoriesCallback extends ApiResultHandler {

    public PrizesCategoriesCallback(Handler uiHandler, ActivityProgressListener progress, FragmentManager fragmentManager) {
        super(uiHandler, progress, fragmentManager);
    }

    public abstract void onPrizesCategoriesLoaded(PrizesCategoriesContent categories);
}
