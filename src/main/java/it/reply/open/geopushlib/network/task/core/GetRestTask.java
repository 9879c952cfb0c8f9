package it.reply.open.geopushlib.network.task.core;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import it.reply.open.geopushlib.network.NetworkListener;
import it.reply.open.geopushlib.network.task.utils.URLConnectionUtils;
import it.reply.open.geopushlib.parser.CustomJSONParser;

import java.net.HttpURLConnection;

/**
 * Template to implement an HTTP REST get. Child classes should overwrite
 * contentRetrieved(T result), handleServiceError(int responseCode), and
 * handleException(Throwable exception) to handle the HTTP get response.
 *
 */
public abstract class GetRestTask<T> extends NetworkTask<T> {

	/**
	 * Each constructor sets just one of these three. run() tries them in the order mTarget,
	 * mTargetReference, mParser.
	 */
	protected TypeReference<? extends T> mTargetReference;
	protected Class<? extends T> mTarget;
	protected CustomJSONParser<? extends T> mParser; 


	public GetRestTask(String url, TypeReference<? extends T> targetReference, NetworkListener<T> networkListener) {
		super(url, networkListener);
		mTargetReference = targetReference;
	}
	
	public GetRestTask(String url, CustomJSONParser<? extends T> parser, NetworkListener<T> networkListener) {
		super(url, networkListener);
		mParser = parser;
	}
	
	public GetRestTask(String url, Class<? extends T> target, NetworkListener<T> networkListener) {
		super(url, networkListener);
		mTarget = target;
	}
	
	/**
	 * Runs synchronously on the calling thread. contentRetrieved is called outside the try, so an
	 * exception it throws is not routed to handleException.
	 */
	@Override
	public void run() {

		T result = null;

		try {
			HttpURLConnection connection = URLConnectionUtils.getInstance().getOpenedConnection(mEndpoint);

			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-length", "0");
			connection.setConnectTimeout(TIMEOUT_CONNECT);
			connection.setReadTimeout(TIMEOUT_READ);
			connection.setUseCaches(false);
			connection.setAllowUserInteraction(false);
			connection.connect();

			int responseCode = connection.getResponseCode();
			if (responseCode == RESPONSE_OK) {
				JsonNode node = OBJECT_MAPPER.readTree(connection.getInputStream());
				// A rejected body goes only to customResponseError, and none of the other
				// callbacks run.
				if (!isResponseOk(node)) {
					if (mListener != null)
						mListener.customResponseError(node);
					return;
				}
				// Passing Void.class skips deserialization, so contentRetrieved receives null.
				if (mTarget != null && (mTarget != Void.class)) {
					result = OBJECT_MAPPER.readValue(node.toString(), mTarget);
				} else if (mTargetReference != null) {
					result = OBJECT_MAPPER.readValue(node.toString(), mTargetReference);
				} else if (mParser != null) {
					result = mParser.parse(node);
				}
					
			} else {
				// The body of a non-200 response is not read.
				handleServiceError(responseCode);
				connection.disconnect();
				return;
			}

			connection.disconnect();
			
		} catch (Exception e) {
			Log.d("service error", e.getCause() + " " + e.getMessage());
			e.printStackTrace();
			handleException(e);
			return;
		}
		
		contentRetrieved(result);
		
	}

	/**
	 * Subclasses override this to reject a 200 response by its content. By default every body is
	 * accepted.
	 */
	public boolean isResponseOk(JsonNode node) {
		return true;
	}

	/**
	 * Called if run() succeeds. result is the Java object of the
	 * target type parsed from the HttpURLConnection get response.
	 * 
	 * @param result the parsed response
	 */
	protected abstract void contentRetrieved(T result);
	
	/**
	 * Called if the server answers with a status code other than 200.
	 * 
	 * @param responseCode the HTTP status code
	 */
	protected abstract void handleServiceError(int responseCode);

	/**
	 * Called if a exception occurs during run().
	 * 
	 * @param throwable
	 */
	protected abstract void handleException(Throwable throwable);
	
}
