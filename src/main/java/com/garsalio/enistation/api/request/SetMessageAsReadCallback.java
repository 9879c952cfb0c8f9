package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

/**
 * Receives the outcome of SetMessageAsReadTask; onSuccess follows any HTTP 200 response
 * whose body maps without error.
 */
public abstract class SetMessageAsReadCallback extends ApiResultHandler {
	protected SetMessageAsReadCallback(Handler handler,
			ActivityProgressListener activityListener, FragmentManager fragments) {
		super(handler, activityListener, fragments);
	}

	public abstract void onSuccess();
}
