/*
 * Static helpers for HTTP work: getQuery builds a form-encoded parameter string, logResponse
 * writes a response body to the logs, uncompressInputStream turns a gzip body into text, and
 * getOpenedConnection creates an HTTP or HTTPS connection carrying the library's User-Agent. Only
 * getOpenedConnection is an instance method, so it is reached through getInstance; the other
 * methods are static and share no state.
 */
package it.reply.open.geopushlib.network.task.utils;

import android.util.Log;
import android.util.Pair;

import it.reply.open.geopushlib.network.NetworkServiceSeed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class URLConnectionUtils {

    private static final String TAG = URLConnectionUtils.class.getSimpleName();

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static URLConnectionUtils ourInstance = new URLConnectionUtils();

    public static URLConnectionUtils getInstance() {
        return ourInstance;
    }

    private URLConnectionUtils() {
    }

    /**
     * Joins pairs as key=value separated by "&", URL-encoding both sides as UTF-8. For example,
     * [("a","b c"), ("x", null)] gives "a=b+c&x=", because a null value is encoded as an empty
     * string. An empty list gives "".
     */
    public static String getQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Pair<String, String> pair : params)
        {
            // The flag puts "&" before every pair except the first, so there is never a leading or
            // trailing separator.
            if (first){
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(pair.first, "UTF-8"));
            result.append("=");
            if (pair.second != null) {
                result.append(URLEncoder.encode(pair.second, "UTF-8"));
            } else {
                result.append(URLEncoder.encode("", "UTF-8"));
            }
        }

        return result.toString();
    }

    /**
     * Reads the whole response body, so the stream is consumed and cannot be read again by the
     * caller afterwards; an IOException is only printed, not rethrown.
     */
    public static void logResponse(URLConnection urlConnection) {
        try {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String inputLine;
            StringBuilder stringResponse = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                // readLine strips line terminators, so the logged body is all lines run together
                // with no separators.
                stringResponse.append(inputLine);
            }

            System.out.println(stringResponse.toString());

            in.close();
            Log.d("POST RESULT String: ", "post: " + stringResponse.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a gzip-compressed stream as UTF-8 text. A stream without a gzip header fails in the
     * GZIPInputStream constructor, and that IOException reaches the caller.
     */
    public static String uncompressInputStream(InputStream inputStream) throws IOException {
        GZIPInputStream gis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        try {
            gis = new GZIPInputStream(inputStream);
            isr = new InputStreamReader(gis, "UTF-8");
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Each line gets a "\n" appended, so non-empty output always ends with a newline
                // even if the body did not.
                sb.append(line + "\n");
            }
        } finally {
            // Errors while closing are only printed, so they never replace the text already read
            // or an exception thrown from the try block.
            try {
                if (gis != null) {
                    gis.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * openConnection only creates the connection object; no request is sent until the caller uses
     * it. A malformed URL throws MalformedURLException, which is an IOException.
     */
    public HttpURLConnection getOpenedConnection(String requestURL) throws IOException {
        URL url = new URL(requestURL);

        HttpURLConnection urlConnection = null;

        // The protocol is lowercased first, so "HTTPS" and "https" both take this branch. Any
        // other protocol is cast to HttpURLConnection, and that cast fails for a non-HTTP
        // protocol.
        if (url.getProtocol().toLowerCase().equals("https")) {
            urlConnection = (HttpsURLConnection) url.openConnection();
        } else {
            urlConnection = (HttpURLConnection) url.openConnection();
        }
        // The header is set before any request goes out, which is the only point at which request
        // properties can still be changed.
        urlConnection.setRequestProperty("User-Agent",
                NetworkServiceSeed.getInstance().getUAS());

        return urlConnection;
    }
}
