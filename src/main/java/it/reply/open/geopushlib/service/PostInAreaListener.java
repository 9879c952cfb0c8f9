/*
 * Callback passed to NetworkService.postInArea for each entered geofence; the service it holds
 * serves only as the Context for Persistence. The timestamp it stores is what
 * geofenceCrossEnterSmall later checks through TimeUtils.isToday before posting again.
 */
package it.reply.open.geopushlib.service;

import it.reply.open.geopushlib.models.AreaInfo;
import it.reply.open.geopushlib.network.NetworkListener;
import it.reply.open.geopushlib.preference.Persistence;
import it.reply.open.geopushlib.utils.GeofenceLogger;

import java.util.Calendar;

/**
 * Logs the in-area post result and stores the stop timestamp when the
 * area reports resting days.
 */
class PostInAreaListener
        extends NetworkListener<AreaInfo> {

    final ReceiveTransitionsIntentService service;

    PostInAreaListener(ReceiveTransitionsIntentService service) {
        this.service = service;
    }

    @Override
    public void onFailed(int statusCode) {
        GeofenceLogger.d(ReceiveTransitionsIntentService.TAG, "postInArea failed: statusCode -> " + statusCode);
    }

    @Override
    public void onFailed(Throwable throwable) {
        GeofenceLogger.d(ReceiveTransitionsIntentService.TAG,
                "postInArea failed: " + throwable.getMessage());
    }

    @Override
    public void onPerformed(AreaInfo areaInfo) {
        GeofenceLogger.d(ReceiveTransitionsIntentService.TAG, "postInArea OK: " + areaInfo);
        // A null result, or a restingDay of zero or below, stores nothing, so later enters keep
        // posting. Any positive value stores the current time in milliseconds.
        if (areaInfo != null && areaInfo.getRestingDay() > 0) {
            Persistence.setGeofenceStopTimestamp(this.service, Calendar
                    .getInstance().getTimeInMillis());
        }
    }

}
