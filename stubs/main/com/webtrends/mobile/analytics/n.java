// Stand-in for the Webtrends mobile analytics SDK (obfuscated class com.webtrends.mobile.analytics.n,
// analytics service, not served): the tracker. Nothing is sent anywhere; each event is logged and
// kept in order, readable through getEvents(). Events before k.a(Context) configures it fail with e.
package com.webtrends.mobile.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class n {

    private static final String TAG = "Webtrends";

    private static n instance;
    private static Logger logger;

    /** One tracked event as the app handed it over. */
    public static final class Event {
        public final String kind;
        public final String path;
        public final String description;
        public final String type;
        public final Map<String, String> customData;
        public final String contentGroup;

        Event(String kind, String path, String description, String type,
              Map<String, String> customData, String contentGroup) {
            this.kind = kind;
            this.path = path;
            this.description = description;
            this.type = type;
            this.customData = customData == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<String, String>(customData));
            this.contentGroup = contentGroup;
        }

        @Override
        public String toString() {
            return kind + " path=" + path + " description=" + description + " type=" + type
                    + " customData=" + customData + (contentGroup != null ? " contentGroup=" + contentGroup : "");
        }
    }

    /** The tracker's own log. */
    public static final class Logger {
        public void b(String message, Throwable error) {
            Log.e(TAG, message, error);
        }
    }

    private final List<Event> events = new ArrayList<Event>();
    private Context context;

    public static synchronized n c() {
        if (instance == null) {
            instance = new n();
        }
        return instance;
    }

    public static synchronized Logger f() {
        if (logger == null) {
            logger = new Logger();
        }
        return logger;
    }

    synchronized void configure(Context context) {
        this.context = context;
        Log.i(TAG, "configured for " + context.getPackageName());
    }

    /** Application start. */
    public void a(String appName) throws e {
        record(new Event("start", appName, null, null, null, null));
    }

    /** Application end. */
    public void b(String appName) throws e {
        record(new Event("terminate", appName, null, null, null, null));
    }

    /** A custom event. */
    public void a(String path, String description, String type, Map<String, String> customData) throws e {
        record(new Event("event", path, description, type, customData, null));
    }

    /** A screen view. */
    public void a(String path, String description, String type, Map<String, String> customData,
                  String contentGroup) throws e {
        record(new Event("screen", path, description, type, customData, contentGroup));
    }

    private synchronized void record(Event event) throws e {
        if (context == null) {
            throw new e("tracker not configured: " + event);
        }
        events.add(event);
        Log.i(TAG, event.toString());
    }

    /** Every event taken so far, oldest first. */
    public synchronized List<Event> getEvents() {
        return new ArrayList<Event>(events);
    }
}
