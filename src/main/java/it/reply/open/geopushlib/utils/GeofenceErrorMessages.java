package it.reply.open.geopushlib.utils;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.location.GeofenceStatusCodes;

import it.reply.open.geopushlib.R;

/**
 * Maps geofence status codes to user-facing strings.
 */
public class GeofenceErrorMessages {

	private GeofenceErrorMessages() {
        //Does nothing.
    }

	/**
	 * Get the error message from the error code.
	 * 
	 * @param context
	 *            The context
	 * @param errorCode
	 *            The error code returned when adding geofences. Acceptable
	 *            values:
	 *            <ul>
	 *            <li>
	 *            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE</li>
	 *            <li>
	 *            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES</li>
	 *            <li>
	 *            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS</li>
	 *            </ul>
	 * @return An appropriate error message.
	 */
	public static String getErrorString(Context context, int errorCode) {
		// Strings come from the context's resources, so they follow the current locale.
		Resources resources = context.getResources();
		String errorCodeString;
		switch (errorCode) {

		case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
			errorCodeString = resources
					.getString(R.string.geofence_not_available);
			break;
		case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
			errorCodeString = resources
					.getString(R.string.geofence_too_many_geofences);
			break;
		case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
			errorCodeString = resources
					.getString(R.string.geofence_too_many_pending_intents);
			break;
		// Any code other than the three listed, including success, falls back to the generic
		// unknown-error string.
		default:
			errorCodeString = resources
					.getString(R.string.unknown_geofence_error);
			break;
		}
		return errorCodeString;
	}
}
