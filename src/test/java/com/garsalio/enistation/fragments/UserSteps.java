/*
 * Test helper for the promotions, web page and showcase jobs: the step a user takes that Host does
 * not hold (a link followed in a page).
 */
package com.garsalio.enistation.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;

public final class UserSteps {

    private UserSteps() {
    }

    /** A tap on a link of the page shown in the web view: the web engine hands its URL to the client. */
    public static void followLink(EniStation activity, WebView page, String url) {
        // The client returning true means the app handled the URL. Otherwise the page loads it, as
        // the web engine would after a tap.
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url)) {
            page.loadUrl(url);
        }
        // Settling lets any dialog or fragment change started by the client show before the caller
        // checks the screen.
        Host.settle();
    }
}
