/*
 * Callback for SetPromotionTask; unlike the other callbacks in this package, its onSuccess
 * receives the SetPromotionSet taken from the response body.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.SetPromotionSet;

public abstract class SetPromotionCallback extends ApiResultHandler {
	protected SetPromotionCallback(Handler handler, ActivityProgressListener activityListener, FragmentManager fragments) {
		super(handler, activityListener, fragments);
	}

	public abstract void onSuccess(SetPromotionSet setPromotionSet);
}
