/*
 * Posts an area id and a device id as JSON and passes the AreaInfo parsed from the reply to the
 * listener; the callbacks log and then forward success, exceptions and non-200 status codes.
 */
package it.reply.open.geopushlib.network.task;

import it.reply.open.geopushlib.constants.Urls;
import it.reply.open.geopushlib.models.AreaInfo;
import it.reply.open.geopushlib.network.NetworkListener;
import it.reply.open.geopushlib.network.task.core.PostRestTask;
import it.reply.open.geopushlib.utils.GeofenceLogger;

public class PostInAreaTask extends PostRestTask<AreaInfo> {

	public PostInAreaTask(String areaId, String deviceId, NetworkListener<AreaInfo> networkListener) {
		// A plain Class is enough here because AreaInfo is not a generic type.
		super(Urls.URL_SERVICE_IN_AREA, AreaInfo.class, getPostParemeters(areaId, deviceId), networkListener);
	}
	
	public static String getPostParemeters(String areaId, String deviceId) {
		// Ids are inserted verbatim, e.g. "A1" and "D9" give {"IdArea":"A1","IdDevice":"D9"}; the
		// body is logged before it is returned.
		String params = "{\"IdArea\":\"" + areaId + "\",\"IdDevice\":\"" + deviceId +"\"}";
		GeofenceLogger.d("PostInAreaTask", "params: " + params);		
		return params;
	}

	@Override
	protected void contentRetrieved(AreaInfo result) {
		GeofenceLogger.d("PostInArea", "contentRetrieved: " + result);
		mListener.onPerformed(result);	
	}

	@Override
	protected void handleException(Throwable e) {
		GeofenceLogger.d("PostInArea", "handleException: " + e.getMessage());
		mListener.onFailed(e);

	}

	@Override
	protected void handleServiceError(int responseCode) {
		GeofenceLogger.d("PostInArea", "handleServiceError: statusCode - " + responseCode);
		mListener.onFailed(responseCode);		
	}

}
