/*
 * Answers web geolocation prompts without asking the user: it grants access only to the origin of
 * the owning view's home URL and asks the platform not to retain the decision.
 */
package com.garsalio.enistation.UIwidgets.WebView;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public final class EniWebChromeClient extends WebChromeClient {

    final AbstractEniWebView view;

    protected EniWebChromeClient(final AbstractEniWebView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        callback.invoke(origin, isHomeOrigin(origin), false);
    }

    /**
     * An origin matches when the home URL has a scheme, the schemes and hosts are equal ignoring
     * case, and the ports are equal. An origin that differs only in host letter case passes, while
     * a different scheme or explicit port fails; a null origin or home URL is denied.
     */
    private boolean isHomeOrigin(final String origin) {
        final String homeUrl = view.getHomeUrl();
        if (origin == null || homeUrl == null) {
            return false;
        }
        final Uri home = Uri.parse(homeUrl);
        final Uri requested = Uri.parse(origin);
        return home.getScheme() != null
                && sameIgnoreCase(home.getScheme(), requested.getScheme())
                && sameIgnoreCase(home.getHost(), requested.getHost())
                && home.getPort() == requested.getPort();
    }

    private static boolean sameIgnoreCase(final String a, final String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

}
