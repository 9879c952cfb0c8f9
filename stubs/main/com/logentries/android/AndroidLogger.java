// Stand-in for the Logentries Android library (com.logentries.android.AndroidLogger, remote log
// service, not served): lines go to the device log under the tag "Logentries", nowhere else.
package com.logentries.android;

import android.content.Context;
import android.util.Log;

public class AndroidLogger {

    private static final String TAG = "Logentries";

    private AndroidLogger() {
    }

    /** httpPut chose the upload transport; with no upload it has no effect. */
    public static AndroidLogger getLogger(Context context, String token, boolean httpPut) {
        return new AndroidLogger();
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }
}
