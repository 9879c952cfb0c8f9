// Stand-in for the Webtrends mobile analytics SDK (obfuscated class com.webtrends.mobile.analytics.e,
// analytics service, not served): the exception the tracker n throws when it cannot take an event.
package com.webtrends.mobile.analytics;

public class e extends Exception {

    public e(String message) {
        super(message);
    }
}
