package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

/**
 * Receives the outcome of ResendOtpTask; onSuccess is called only when the HTTP status and
 * the body status are both 200.
 */
public abstract class ResendOtpCallback extends ApiResultHandler {
	protected ResendOtpCallback(Handler handler,
			ActivityProgressListener activityListener, FragmentManager fragments) {
		super(handler, activityListener, fragments);
	}

	public abstract void onSuccess();
}
