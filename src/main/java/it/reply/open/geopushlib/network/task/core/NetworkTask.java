/*
 * Base for runnable network tasks: it holds the endpoint and listener, and on construction builds
 * an Apache HTTP client set up for HTTP/1.1, UTF-8, plain and TLS schemes, a shared cookie store
 * and a user agent. Subclasses implement run() and report results through mListener. The
 * constructor rejects a null listener, so a task cannot be built without one.
 */
package it.reply.open.geopushlib.network.task.core;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.reply.open.geopushlib.network.NetworkListener;
import it.reply.open.geopushlib.network.NetworkServiceSeed;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public abstract class NetworkTask<T> implements Runnable {

	/**
	 * Static, so every task and its client share one cookie set across requests; getCookiestore
	 * exposes it.
	 */
	private static final CookieStore cookieStore = new BasicCookieStore();

	protected NetworkListener<T> mListener;
	protected String mEndpoint;
	protected DefaultHttpClient client;
	
	protected static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
	protected static final int RESPONSE_OK = 200;
	public static final int BUFFER_SIZE = 16*1024;
	/**
	 * Timeouts are in milliseconds, so 30*1000 is 30 seconds.
	 */
	public static final int TIMEOUT_CONNECT = 30*1000;
	public static final int TIMEOUT_READ = 30*1000;
	
	public NetworkTask(String endpoint, NetworkListener<T> networkListener) {
		
		client = getNewHttpClient();
		checkListener(networkListener);
		mEndpoint = endpoint;
		mListener = networkListener;
		client.setCookieStore(cookieStore);
		
		HttpParams params = client.getParams();
		// These timeouts match TIMEOUT_CONNECT and TIMEOUT_READ at 30 seconds each; the user agent
		// string comes from NetworkServiceSeed.
		params.setParameter(CoreProtocolPNames.USER_AGENT, NetworkServiceSeed.getInstance().getUAS());		
		HttpConnectionParams.setConnectionTimeout(params, 30*1000);
		HttpConnectionParams.setSoTimeout(params, 30*1000);		
		client.setParams(params);
	}

	private void checkListener(NetworkListener<T> networkListener) {
		if (networkListener == null) {
			// Unchecked, so callers need no throws clause, and the task is never built with a null
			// listener.
			throw new RuntimeException("NetworkListener can't be null.");
		}
		
	}

	public static CookieStore getCookiestore() {
		return cookieStore;
	}
	
	private DefaultHttpClient getNewHttpClient() {
	    try {
	        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	        // Loading with a null stream and a null password creates an empty keystore.
	        trustStore.load(null, null);

	        SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
	        sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

	        HttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	        HttpProtocolParams.setUseExpectContinue(params, true);

	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));

	        // A thread-safe manager lets one client serve requests from several threads over the
	        // registered schemes.
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

	        return new DefaultHttpClient(ccm, params);
	    } catch (Exception e) {
	        // Any failure in the TLS setup falls back to a default client, so construction does
	        // not fail here.
	        return new DefaultHttpClient();
	    }
	}
	
}
