/*
 * Holds shared numeric settings for location update timing and count, minimum location accuracy
 * and geofence expiry, plus a logging token string.
 */
package it.reply.open.geopushlib.constants;

public class C {
    public final static int LOCATION_UPDATE_INTERVAL = 2000; //1000 = 1 second
    /**
     * 3 * 60 * 1000 = 180,000 ms, which is three minutes.
     */
    public final static int LOCATION_UPDATE_INTERVAL_LONG = 3 * 60 * 1000;
    public final static int LOCATION_UPDATE_FASTEST_INTERVAL = 2000;
    public final static int LOCATION_UPDATE_FASTEST_INTERVAL_LONG = 3 * 60 * 1000;
    public final static int LOCATION_UPDATE_SMALLEST_DISPLACEMENT = 0; //meters
    public final static int LOCATION_NUM_UPDATES = 25;
    public final static int LOCATION_UPDATE_MAX_RETRY_BEFORE_LONG_DELAY = 5;
    public final static int LOCATION_ACCURANCY_MIN = 400; //meters
    /**
     * 24 * 7 * 3600 * 1000 = 604,800,000 ms, which still fits in an int.
     */
    public static final int GEOFENCE_EXPIRATION_IN_MILLISECONDS = 24 * 7 * 3600 * 1000; //7gg
    public static final String LOGENTRIES_ID = "YOUR_LOGENTRIES_TOKEN";
}
