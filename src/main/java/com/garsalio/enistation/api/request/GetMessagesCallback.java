/*
 * Receives the reply of a GetMessagesTask. onMessagesReceived gets the full response only when the
 * HTTP status and the reply's result status are both 200.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.GetMessageResponse;

public abstract class GetMessagesCallback extends ApiResultHandler {

	protected GetMessagesCallback(Handler uiHandler, ActivityProgressListener progressListener, FragmentManager fragmentManager) {
		super(uiHandler, progressListener, fragmentManager);
	}

	/**
	 * The whole response is passed on, not just its result part.
	 */
	public abstract void onMessagesReceived( GetMessageResponse messages);

}
