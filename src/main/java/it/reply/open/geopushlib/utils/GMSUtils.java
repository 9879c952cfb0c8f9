/*
 * Checks whether Google Play Services is usable on the device. When the failure is one the user
 * can fix, it shows the platform's error dialog on the UI thread, and falls back to a toast when
 * no dialog exists for the status code.
 */
package it.reply.open.geopushlib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class GMSUtils {
	static final String TAG = GMSUtils.class.getSimpleName();

	private GMSUtils() {
        //Does nothing.
    }

	private static final int REQUEST_GOOGLE_PLAY_SERVICES = 9090;

	public static boolean checkGooglePlayServicesAvailable(final Activity activity) {
		final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		
		boolean ret = true;
		// Only user-recoverable codes give false; success and any status that is not
		// user-recoverable leave the result true.
		if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
			showGooglePlayServicesAvailabilityErrorDialog(activity, connectionStatusCode);
			ret = false;
		}
		return ret;
	}

	public static void showGooglePlayServicesAvailabilityErrorDialog(final Activity activity, final int connectionStatusCode) {
		// Dialogs and toasts must be shown on the main thread, so posting here lets callers invoke
		// this from a background thread.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, activity, REQUEST_GOOGLE_PLAY_SERVICES);
			    if (dialog == null) {
			        // No dialog available for this status code, e.g. an incompatible
			        // version of Google Play Services.
			        Log.e(TAG, "couldn't get GooglePlayServicesUtil.getErrorDialog");
			        
			        Toast.makeText(activity, "incompatible version of Google Play Services", Toast.LENGTH_LONG).show();
			    } else {

			    	dialog.show();
				}			
			}
		});
	}
	 


}
