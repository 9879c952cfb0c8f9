/*
 * Callback for PointsBalanceTask. On the handler's thread, onPointsBalanceLoaded receives only the
 * PointsBalance taken from inside the decoded result. This happens once the HTTP status and the
 * inner status are both 200.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.PointsBalance;

/**
 * <p>
 * Callback for the points balance request
 * </p>
 */
public abstract class PointsBalanceCallback extends ApiResultHandler {

	public PointsBalanceCallback(Handler handler, ActivityProgressListener activity,
			FragmentManager fragmentManager) {
		super(handler, activity, fragmentManager);
	}

	public abstract void onPointsBalanceLoaded(final PointsBalance pointsBalance);

}
