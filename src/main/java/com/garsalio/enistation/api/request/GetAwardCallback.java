/*
 * Receives the outcome of a GetAwardTask. onAwardLoaded gets the award set only after the HTTP
 * status and the reply's own status are both 200.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.GetAwardSet;

public abstract class GetAwardCallback extends ApiResultHandler {

	protected GetAwardCallback(Handler uiHandler, ActivityProgressListener progressListener,
	                           FragmentManager fragmentManager) {
		super(uiHandler, progressListener, fragmentManager);
	}

	/**
	 * Called through postToUi with the set taken from the reply's award content.
	 */
	public abstract void onAwardLoaded(GetAwardSet awardSet);

}
