/*
 * Receives the reply of a GetIdAzureTask. onIdReceived gets the whole mapped response for any HTTP
 * 200 reply, with no further status check.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.GetIdAzureResponse;

public abstract class GetIdAzureCallback extends ApiResultHandler {

	protected GetIdAzureCallback(Handler uiHandler, ActivityProgressListener progressListener, FragmentManager fragmentManager) {
		super(uiHandler, progressListener, fragmentManager);
	}

	/**
	 * Called through postToUi.
	 */
	public abstract void onIdReceived(GetIdAzureResponse result);

}
