/*
 * An immutable pair of a status code and a message, handed to GeofenceResultListener. isSuccess
 * compares the code with GeofenceStatusCodes.SUCCESS, which is 0, so any other value, positive or
 * negative, counts as a failure.
 */
package it.reply.open.geopushlib.result.bean;

import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * The outcome of a geofence operation: GeofenceStatusCodes.SUCCESS, a Play services status code,
 * or one of the library's own negative codes (-5 no location, -6 no zones from the network).
 */
public class GeofenceOperationResult {

    private final int code;
    private final String message;

    public GeofenceOperationResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == GeofenceStatusCodes.SUCCESS;
    }

    /**
     * GeofenceRequester.finish logs this form of the result.
     */
    @Override
    public String toString() {
        return "GeofenceOperationResult{" +
                "code=" + code +
                ", message=" + message +
                '}';
    }
}
