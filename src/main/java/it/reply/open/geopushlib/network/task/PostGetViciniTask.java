/*
 * Posts a coordinate as a JSON body and passes the NearZone list parsed from the reply to the
 * listener; PostRestTask.run sends the request and calls the overrides below, which log and then
 * forward to the listener.
 */
package it.reply.open.geopushlib.network.task;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.gms.maps.model.LatLng;

import it.reply.open.geopushlib.constants.Urls;
import it.reply.open.geopushlib.models.NearZone;
import it.reply.open.geopushlib.network.NetworkListener;
import it.reply.open.geopushlib.network.task.core.PostRestTask;
import it.reply.open.geopushlib.utils.GeofenceLogger;

import java.util.List;

public class PostGetViciniTask extends PostRestTask<List<NearZone>>{

	public PostGetViciniTask(LatLng coordinate, NetworkListener<List<NearZone>> networkListener) {
		// An anonymous TypeReference keeps the generic List<NearZone> type at runtime, which a
		// Class object cannot carry, so Jackson builds each element as a NearZone.
		super(Urls.URL_SERVICE_GET_VICINI, new TypeReference<List<NearZone>>() {
		}, getPostParemeterString(coordinate), networkListener);
	}
	
	public static String getPostParemeterString(LatLng coordinate) {
		// Both values go out as quoted strings, e.g. 45.07 and 7.68 give
		// {"Latitudine":"45.07","Longitudine":"7.68"}.
		String result = "{\"Latitudine\":\""+coordinate.latitude+"\",\"Longitudine\":\""+coordinate.longitude+"\"}";
		return result;
	}

	@Override
	protected void contentRetrieved(List<NearZone> result) {
		GeofenceLogger.d("PostGetVicini", "contentRetrieved: " + result);
		mListener.onPerformed(result);		
	}

	@Override
	protected void handleException(Throwable e) {
		GeofenceLogger.d("PostGetVicini", "handleException: " + e.getMessage());
		mListener.onFailed(e);
	}
	
	@Override
	protected void handleServiceError(int responseCode) {
		GeofenceLogger.d("PostGetVicini", "handleServiceError: statusCode - " + responseCode);
		mListener.onFailed(responseCode);		
	}

}
