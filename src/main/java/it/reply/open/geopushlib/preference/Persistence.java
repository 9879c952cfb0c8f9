/*
 * Static accessors over one private SharedPreferences file named "GeoFenceLib", with each value
 * stored under a CONFIG_KEY string. The Azure id and the geofence stop timestamp are plain values,
 * the geofence id list is stored as one dash-joined string, and saved geofences are stored as
 * Jackson JSON. Writes use apply, so they are queued in memory at once and written to disk
 * asynchronously.
 */
package it.reply.open.geopushlib.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.location.Geofence;

import it.reply.open.geopushlib.models.NearZone;
import it.reply.open.geopushlib.utils.GeofenceLogger;
import it.reply.open.geopushlib.utils.GeofenceUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class Persistence {

	protected static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	private static final String PREFS_NAME = "GeoFenceLib";
	private static final String TAG = "GeoFenceLib";

	private Persistence() {

	}

	public static String getAzureId(Context context) {
		SharedPreferences pref = getPreferences(context);
		// Returns "" rather than null when no id has been stored, so callers must test for an
		// empty string.
		String savedAzureId = pref.getString(CONFIG_KEY.AZURE_ID.key, "");
		return savedAzureId;
	}

	public static List<String> getGeofenceIds(Context context) {
		SharedPreferences pref = getPreferences(context);
		// Splits the stored string on "-". When nothing is stored, "" splits into a list holding
		// one empty string, not an empty list. Arrays.asList returns a fixed-size list, so callers
		// cannot add to or remove from it.
		return Arrays.asList(pref.getString(CONFIG_KEY.GEOFENCE_IDS.key, "")
				.split("-"));
	}

	public static long getGeofenceStopTimestamp(Context context) {
		SharedPreferences pref = getPreferences(context);
		// -1 means no stop timestamp has ever been stored.
		return pref.getLong(CONFIG_KEY.GEOFENCE_STOP_TIMESTAMP.key, -1L);
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static List<Geofence> loadGeofence(Context context) {
		SharedPreferences pref = getPreferences(context);
		String saved = pref.getString(CONFIG_KEY.GEOFENCE_SAVED.key, "");
		List<NearZone> geofenceSaved = null;
		try {
			// When nothing is saved, the empty string has no JSON content, so readValue throws,
			// the error is logged, and the method returns null.
			geofenceSaved = OBJECT_MAPPER.readValue(saved,
					new NearZoneListReference());
		} catch (IOException e) {
		    GeofenceLogger.d("Persistence", "geofence load ERROR: " + e.getMessage());
		    e.printStackTrace();
		}
		// The elements are NearZone objects deserialized from JSON; the double cast only changes
		// the static type of the list to Geofence, without checking any element.
		return (List<Geofence>) (List<?>) geofenceSaved;
	}

	public static void saveGeofences(final Context context,
			final List<Geofence> geofences) {
		SharedPreferences pref = getPreferences(context);
		String geofenceSerialized = "";
		try {
			// If serialization fails, the empty string is still stored below, which overwrites any
			// earlier save and makes loadGeofence return null.
			geofenceSerialized = OBJECT_MAPPER.writeValueAsString(geofences);
		} catch (JsonProcessingException e) {
			GeofenceLogger.d("Persistence", "geofence save ERROR: " + e.getMessage());
		    e.printStackTrace();
		}
		pref.edit()
				.putString(CONFIG_KEY.GEOFENCE_SAVED.key, geofenceSerialized)
				.apply();
	}
	
	public static void setAzureId(Context context, String azureId) {
		SharedPreferences pref = getPreferences(context);
		pref.edit().putString(CONFIG_KEY.AZURE_ID.key, azureId).apply();
	}

	public static void setGeofenceIds(Context context,
			List<Geofence> listGeofence) {
		// A null list leaves the previously stored ids unchanged, instead of clearing them.
		if (listGeofence != null) {
			String key = GeofenceUtils.getConcatIds(listGeofence);
			SharedPreferences pref = getPreferences(context);
			pref.edit().putString(CONFIG_KEY.GEOFENCE_IDS.key, key).apply();

		}
	}

	public static void setGeofenceStopTimestamp(Context context, long timestamp) {
		SharedPreferences pref = getPreferences(context);
		pref.edit()
				.putLong(CONFIG_KEY.GEOFENCE_STOP_TIMESTAMP.key, timestamp)
				.apply();
	}

}
