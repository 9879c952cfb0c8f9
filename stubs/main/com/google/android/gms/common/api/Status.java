// Stand-in for Google Play services' com.google.android.gms.common.api.Status (a device service):
// the outcome of a call, 0 on success, else a status code such as GeofenceStatusCodes'.
package com.google.android.gms.common.api;

public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        // Only 0 counts as success, where Play services also treats negative codes as success.
        return statusCode == 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
