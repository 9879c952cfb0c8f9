/*
 * Callback for the user cluster request. GetUserClusterTask calls onUserClusterLoaded on the
 * handler's thread with the whole decoded response. It does so only once the HTTP status and the
 * inner result status are both 200. Every other outcome uses the inherited error methods.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.GetUserClusterResponse;

/**
 * <p>
 * Callback for the user cluster request
 * </p>
 */
public abstract class GetUserClusterCallback extends ApiResultHandler {

	protected GetUserClusterCallback(Handler handler, ActivityProgressListener activity,
			FragmentManager fragmentManager) {
		super(handler, activity, fragmentManager);
	}

	public abstract void onUserClusterLoaded(final GetUserClusterResponse response);

}
