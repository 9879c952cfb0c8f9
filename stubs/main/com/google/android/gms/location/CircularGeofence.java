// Stand-in for the geofence object Google Play services' Geofence.Builder builds (a device service):
// what the geofence registry stand-in keeps for each request id.
package com.google.android.gms.location;

import android.os.SystemClock;

public final class CircularGeofence implements Geofence {

    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int transitionTypes;
    /** SystemClock.elapsedRealtime() at which it expires, or NEVER_EXPIRE. */
    private final long expirationTime;

    CircularGeofence(String requestId, double latitude, double longitude, float radius, int transitionTypes,
                     long expirationDuration) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transitionTypes = transitionTypes;
        this.expirationTime = expirationDuration < 0 ? NEVER_EXPIRE : SystemClock.elapsedRealtime() + expirationDuration;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    boolean isExpired() {
        return expirationTime != NEVER_EXPIRE && SystemClock.elapsedRealtime() >= expirationTime;
    }

    @Override
    public String toString() {
        return "Geofence{" + requestId + " " + latitude + "," + longitude + " r=" + radius
                + " transitions=" + transitionTypes + "}";
    }
}
