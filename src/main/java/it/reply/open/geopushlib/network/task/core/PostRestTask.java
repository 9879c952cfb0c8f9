package it.reply.open.geopushlib.network.task.core;

import android.util.Log;
import android.util.Pair;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import it.reply.open.geopushlib.network.NetworkListener;
import it.reply.open.geopushlib.network.task.utils.URLConnectionUtils;
import it.reply.open.geopushlib.parser.CustomJSONParser;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Template to implement an HTTP POST REST request. Child classes should
 * overwrite contentRetrieved(T result), handleServiceError(int responseCode), and
 * handleException(Throwable exception) in order to implement the processing of
 * the request.
 *
 */
public abstract class PostRestTask<T> extends NetworkTask {

	/**
	 * mPostParameters wins over mBody when it is non-empty. Every constructor sets only one of the
	 * two.
	 */
	protected List<Pair<String, String>> mPostParameters;
	/**
	 * Only one target is set per constructor. run() tries mTarget, then mTargetReference, then
	 * mParser.
	 */
	protected TypeReference<? extends T> mTargetReference;
	protected Class<? extends T> mTarget;
	protected CustomJSONParser<? extends T> mParser;
	protected String mBody;
		
	public PostRestTask(String url, TypeReference<? extends T> targetReference, String body, NetworkListener<T> networkListener) {
		super(url, networkListener);

		mTargetReference = targetReference;
		mBody = body;
	}
	
	public PostRestTask(String url, TypeReference<? extends T> targetReference, List<Pair<String, String>> postParameters, NetworkListener<T> networkListener) {
		super(url, networkListener);

		mTargetReference = targetReference;
		mPostParameters = postParameters;
	}
	
	public PostRestTask(String url, CustomJSONParser<? extends T> parser, List<Pair<String, String>> postParameters, NetworkListener<T> networkListener) {
		super(url, networkListener);

		mParser = parser;
		mPostParameters = postParameters;
	}
	
	public PostRestTask(String url, Class<? extends T> target, String body, NetworkListener<T> networkListener) {
		super(url, networkListener);
		mTarget = target;
		mBody = body;
	}
	
	public PostRestTask(String url, Class<? extends T> target, List<Pair<String, String>> postParameters, NetworkListener<T> networkListener) {
		super(url, networkListener);

		mTarget = target;
		mPostParameters = postParameters;
	}



	@Override	
	public void run() {

		T result = null;

		try {
			HttpURLConnection connection = URLConnectionUtils.getInstance().getOpenedConnection(mEndpoint);

			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(TIMEOUT_CONNECT);
			connection.setReadTimeout(TIMEOUT_READ);

			connection.setRequestProperty("Accept", getAcceptProperty());
			
			// Content-Type is sent whenever either source is set, even if the list turns out to be
			// empty.
			if (mPostParameters != null || mBody != null) {
				connection.setRequestProperty("Content-Type", getContentType());
			}
			
			String postBody = "";
			// An empty parameter list falls back to mBody. If neither is set, an empty body is
			// still written.
			if (mPostParameters != null && mPostParameters.size() > 0) {
				postBody = URLConnectionUtils.getQuery(mPostParameters);
			} else if (mBody != null) {
				postBody = mBody;
			}

			// getOutputStream opens the connection and sends the headers, so request properties
			// must be set before this line. The later connect() has no further effect.
			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			// The body is always encoded as UTF-8.
			dos.write(postBody.getBytes("UTF-8"));
			
			dos.flush();
			dos.close();

			connection.connect();
			
			int responseCode = connection.getResponseCode();
			// A non-200 status goes straight to handleServiceError without reading the body.
			if (!(responseCode == RESPONSE_OK)) {
				handleServiceError(responseCode);
				return;
			}
			
			JsonNode node = OBJECT_MAPPER.readTree(connection.getInputStream());
			// A rejected body goes only to customResponseError, and none of the other callbacks
			// run.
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
			
			connection.disconnect();
			
		} catch (Exception e) {
			Log.d("service error", e.getCause() + " " + e.getMessage());
			e.printStackTrace();
			handleException(e);
			return;
		}
		
		// This is outside the try, so an exception from contentRetrieved is not passed to
		// handleException.
		contentRetrieved(result);

	}
	
	/**
	 * Subclasses override this to reject a 200 response by its content. By default it accepts
	 * everything.
	 */
	protected boolean isResponseOk(JsonNode node) {
		return true;
	}

	/**
	 * Subclasses can override the Accept and Content-Type values. Both default to
	 * application/json, except that Content-Type defaults to application/x-www-form-urlencoded
	 * when a non-empty parameter list is sent.
	 */
	protected String getAcceptProperty() {
		return "application/json";
	}

	protected String getContentType() {
		if (mPostParameters != null && mPostParameters.size() > 0) {
			return "application/x-www-form-urlencoded";
		}
		return "application/json";
	}

	/**
	 * Called if run() succeeds. result is the Java object of the
	 * target type parsed from the HttpURLConnection POST response.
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
