/*
 * Shared callback type for LoginTask and FacebookLoginTask. Both call onLoginContentLoaded on the
 * handler's thread with the inner login content once both status checks pass. Otherwise they use
 * the inherited error methods.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.LoginContent;

/**
 * <p>
 * Callback for the login requests
 * </p>
 */
public abstract class LoginContentCallback extends ApiResultHandler {

	public LoginContentCallback(Handler handler, ActivityProgressListener activity,
			FragmentManager fragmentManager) {
		super(handler, activity, fragmentManager);
	}

	public abstract void onLoginContentLoaded(final LoginContent loginContent);

}
