/*
 * Callback for the user data request. GetUserData2015Task calls onUserData2015Loaded on the
 * handler's thread with the whole decoded response. It does so only once the HTTP status and the
 * inner result status are both 200. Failures use the inherited error methods.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.GetUserData2015Response;

/**
 * <p>
 * Callback for the user data request
 * </p>
 */
public abstract class GetUserData2015Callback extends ApiResultHandler {

	protected GetUserData2015Callback(Handler handler, ActivityProgressListener activity,
			FragmentManager fragmentManager) {
		super(handler, activity, fragmentManager);
	}

	public abstract void onUserData2015Loaded(final GetUserData2015Response response);

}
