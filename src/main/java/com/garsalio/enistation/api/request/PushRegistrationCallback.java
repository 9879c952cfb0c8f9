package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

/**
 * Receives the outcome of PushRegistrationTask; onSuccess follows any HTTP 200, and the
 * body is never read.
 */
public abstract class PushRegistrationCallback extends ApiResultHandler {
	protected PushRegistrationCallback(final Handler handler,
			final ActivityProgressListener activityListener,
			FragmentManager fragments) {
		super(handler, activityListener, fragments);
	}

	public abstract void onSuccess();
}
