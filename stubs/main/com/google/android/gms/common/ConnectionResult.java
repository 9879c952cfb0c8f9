// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (a device service):
// the status code of a connection to the services.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    /**
     * No getErrorCode, isSuccess or resolution method reads this code, unlike Play services'
     * ConnectionResult.
     */
    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }
}
