/*
 * Binder that gives a bound client the ReceiveTransitionsIntentService instance it was created
 * with, so the client can call it directly.
 */
package it.reply.open.geopushlib.service;

import android.os.Binder;

public class LocalBinder extends Binder {

	final ReceiveTransitionsIntentService service;

	public LocalBinder(ReceiveTransitionsIntentService activityInstance) {
		service = activityInstance;
	}

	public ReceiveTransitionsIntentService getServerInstance() {
		return service;
	}
}
