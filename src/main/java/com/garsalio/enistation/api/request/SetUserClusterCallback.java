package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

/**
 * Receives the outcome of SetUserClusterTask; onSuccess runs only on a body status of 200.
 */
public abstract class SetUserClusterCallback extends ApiResultHandler {
	protected SetUserClusterCallback(Handler handler, ActivityProgressListener activityListener, FragmentManager fragments) {
		super(handler, activityListener, fragments);
	}

	public abstract void onSuccess();
}
