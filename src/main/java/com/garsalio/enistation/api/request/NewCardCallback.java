package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

/**
 * Receives the outcome of NewCardTask; onSuccess is called only when the HTTP status and
 * the status inside the body are both 200.
 */
public abstract class NewCardCallback extends ApiResultHandler {
	protected NewCardCallback(Handler handler,
			ActivityProgressListener activityListener, FragmentManager fragments) {
		super(handler, activityListener, fragments);
	}

	public abstract void onSuccess();
}
