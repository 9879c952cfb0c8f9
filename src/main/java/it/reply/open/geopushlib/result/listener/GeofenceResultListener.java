package it.reply.open.geopushlib.result.listener;

import it.reply.open.geopushlib.result.bean.GeofenceOperationResult;

/**
 * Interface for listener classes that handle geofence request operation
 * results.
 */
public interface GeofenceResultListener {

	/**
	 * Reports the result of a geofence operation. Handles the
	 * {@link it.reply.open.geopushlib.result.bean.GeofenceOperationResult} object passed as
	 * a parameter.
	 *
	 * @param result the operation results
	 */
	void onGeofencesOperationPerformed(
			GeofenceOperationResult result);
}
