/*
 * Holds the Context given at construction and nothing else.
 */
package it.reply.open.geopushlib.helper;

import android.content.Context;

/**
 * Counterpart of GeofenceRequester for removing geofences; the library only constructs it.
 */
public class GeofenceRemover {

    final Context mContext;

    public GeofenceRemover(Context context) {
        mContext = context;
    }
}
