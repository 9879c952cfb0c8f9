/*
 * Callback for CancelAwardTask; onSuccess carries no data and is called only when both the HTTP
 * and content status codes are 200.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

public abstract class CancelAwardCallback extends ApiResultHandler {

	public CancelAwardCallback(Handler handler, ActivityProgressListener activity, FragmentManager fm) {
		super(handler, activity, fm);
	}

	public abstract void onSuccess();
	
}
