/*
 * Joins the request ids of triggering geofences with hyphens, so ids a, b and c give "a-b-c". A
 * null or empty list yields an empty string.
 */
package it.reply.open.geopushlib.utils;

import com.google.android.gms.location.Geofence;

import java.util.List;

public final class GeofenceUtils {

	private GeofenceUtils(){}
	
	public static String getConcatIds(List<Geofence> triggeringGeofences) {
		String ret = "";
		if(triggeringGeofences!=null){
			for (int i = 0; i < triggeringGeofences.size(); i++) {
				Geofence geofence = triggeringGeofences.get(i);
				ret +=geofence.getRequestId();
				if(i<triggeringGeofences.size()-1){
					ret+="-";
				}
	        }
		}
        
		return ret;
	}
}
