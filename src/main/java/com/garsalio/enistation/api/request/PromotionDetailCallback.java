/*
 * Adds onPromotionDetailLoaded to ApiResultHandler. GetPromotionDetailTask calls it with only the
 * PromotionDetail taken out of the response content, after both status checks pass.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.PromotionDetail;

public abstract class PromotionDetailCallback extends ApiResultHandler {

    public PromotionDetailCallback(Handler uiHandler, ActivityProgressListener progress, FragmentManager fragmentManager) {
        super(uiHandler, progress, fragmentManager);
    }

    public abstract void onPromotionDetailLoaded(PromotionDetail promotion);
}
