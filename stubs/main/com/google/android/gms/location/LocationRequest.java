// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (a device service):
// how often and how many times the fused location provider stand-in hands over a fix.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 60 * 60 * 1000;
    /**
     * Play services starts this at a sixth of the interval, not the interval.
     */
    private long fastestInterval = interval;
    private float smallestDisplacement;
    /**
     * Play services defaults to PRIORITY_BALANCED_POWER_ACCURACY instead.
     */
    private int priority = PRIORITY_HIGH_ACCURACY;
    private int numUpdates = Integer.MAX_VALUE;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    @Override
    public String toString() {
        return "LocationRequest{interval=" + interval + ", fastestInterval=" + fastestInterval
                + ", smallestDisplacement=" + smallestDisplacement + ", priority=" + priority
                + ", numUpdates=" + numUpdates + "}";
    }
}
