// Stand-in for the Webtrends mobile analytics SDK (obfuscated class com.webtrends.mobile.analytics.k,
// analytics service, not served): configures the tracker n for an app.
package com.webtrends.mobile.analytics;

import android.content.Context;

public class k {

    /** Configures the tracker for the application of the given context. */
    public static void a(Context context) {
        n.c().configure(context.getApplicationContext());
    }
}
