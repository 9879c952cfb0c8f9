/*
 * Base for the request tasks. Each subclass is a Runnable that builds an HttpPost under
 * PRODUCTION_API_PATH, sends it through execute, decodes the JSON reply with mapper and reports to
 * its callback of type L. Each instance creates its own HttpClient, but all of them share one
 * static cookie store. Because of that, cookies set by one task's reply go out with later tasks'
 * requests.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class ApiTask<L extends ApiResultHandler> implements Runnable {
	private static final String PRODUCTION_API_DOMAIN = "https://api.fuelpoints.example:443";
	/**
	 * Subclasses add their endpoint path to this prefix to form the request URI.
	 */
	protected static final String PRODUCTION_API_PATH = PRODUCTION_API_DOMAIN + "/ws_app-1.0/api";
	
	// Shared by every task so the session cookies survive between requests
	private static final CookieStore cookieStore = new BasicCookieStore();
	
	protected final ApiClient app;
	protected final L callback;
	private final HttpClient httpClient;
	protected ObjectMapper mapper;

	protected ApiTask(final ApiClient app, final L callback) {
		this.app = app;
		this.callback = callback;
		this.httpClient = createHttpClient();
		this.mapper = new ObjectMapper();
	}

	private static HttpClient createHttpClient() {
		final DefaultHttpClient httpClient;
		try {
			httpClient = new DefaultHttpClient();
			httpClient.setCookieStore(cookieStore);
			final HttpParams params = httpClient.getParams();
			params.setParameter(CoreProtocolPNames.USER_AGENT, "android");
			// Both values are in milliseconds. 15000 allows 15 seconds to connect and 15 seconds
			// without data while reading.
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 15000);
			httpClient.setParams(params);
		} catch (final Exception e) {
			return null;
		}
		return httpClient;
	}

	/**
	 * Blocks the calling thread until the reply arrives. The tasks call it only from run().
	 */
	protected final HttpResponse execute(final HttpRequestBase request) throws ClientProtocolException, IOException {
		new StringBuilder().append(request.getMethod()).append(" ").append(request.getURI()); 
		return httpClient.execute(request);
	}
	
}
