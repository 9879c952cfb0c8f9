// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (a device service):
// the services count as installed and up to date on every device this runs on.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Every status but SUCCESS is one the user can mend (install, update or enable the services). */
    public static boolean isUserRecoverableError(int errorCode) {
        // True for every nonzero code, where Play services answers true only for missing,
        // outdated, disabled or invalid services.
        return errorCode != ConnectionResult.SUCCESS;
    }

    /** No dialog for SUCCESS; otherwise a dialog telling the status code. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services: error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
