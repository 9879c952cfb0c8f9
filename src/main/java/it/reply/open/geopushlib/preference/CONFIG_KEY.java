/*
 * Names the SharedPreferences keys used by Persistence; each key string is the same as its
 * constant's name.
 */
package it.reply.open.geopushlib.preference;

enum CONFIG_KEY {

	AZURE_ID("AZURE_ID"),
	GEOFENCE_IDS("GEOFENCE_IDS"),
    GEOFENCE_STOP_TIMESTAMP("GEOFENCE_STOP_TIMESTAMP"),
    GEOFENCE_SAVED("GEOFENCE_SAVED");

    String key;
    CONFIG_KEY(String key) {
        this.key = key;
    }
}
