/*
 * Callback given to GeofenceFacade.refreshGeofances on each exit transition; it only logs the
 * GeofenceOperationResult it receives.
 */
package it.reply.open.geopushlib.service;

import it.reply.open.geopushlib.result.bean.GeofenceOperationResult;
import it.reply.open.geopushlib.result.listener.GeofenceResultListener;
import it.reply.open.geopushlib.utils.GeofenceLogger;

/**
 * Logs the result of a geofence refresh.
 */
class RefreshGeofencesListener
		implements GeofenceResultListener {

	final ReceiveTransitionsIntentService service;
	
	RefreshGeofencesListener(ReceiveTransitionsIntentService service) {
		this.service = service;
	}
	
	@Override
	public void onGeofencesOperationPerformed(
			GeofenceOperationResult result) {
		// The result's toString is appended directly after the label with no separator.
		GeofenceLogger.d(ReceiveTransitionsIntentService.TAG, "refreshGeofances" + result);
	}

}
