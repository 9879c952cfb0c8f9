/*
 * Adds onPromotionsLoaded to ApiResultHandler. GetPromotionsTask calls it with a bare Promotion
 * array already sorted by Promotion's natural order, not with the content wrapper.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.Promotion;

public abstract class PromotionsCallback extends ApiResultHandler {

    public PromotionsCallback(Handler uiHandler, ActivityProgressListener progress, FragmentManager fragmentManager) {
        super(uiHandler, progress, fragmentManager);
    }

    public abstract void onPromotionsLoaded(Promotion[] promotions);
}
