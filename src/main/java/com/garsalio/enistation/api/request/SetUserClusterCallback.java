package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

/**
 * Receives the outcome of SetUserClusterTask; createHttpClient runs both on a body status of 200
 * and on any non-200 HTTP status.
 */
public abstract class SetUserClusterCallback extends ApiResultHandler {
	protected SetUserClusterCallback(Handler handler, ActivityProgressListener activityListener, FragmentManager fragments) {
		super(handler, activityListener, fragments);
	}

	public abstract void createHttpClient();
}
