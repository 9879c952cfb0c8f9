/*
 * Sets up the web view for the travel services page. Progress shows while a page loads and hides
 * when it finishes or fails, and load errors hand off to the fragment's error dialog. Three kinds
 * of URL are intercepted instead of loaded. Alert URLs and external links are acted on only while
 * the current page is on the home URL's host. The window-close URL toggles the activity's drawer.
 * The fragment reference gives the client its activity, webView and dialog methods.
 */
package com.garsalio.enistation.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.garsalio.enistation.UIwidgets.WebView.AbstractEniWebView;
import com.garsalio.enistation.UIwidgets.WebView.EniWebViewClient;
import com.garsalio.enistation.activities.EniStation;

public final class TravelServicesWebView extends AbstractEniWebView {

    final TravelServicesFragment fragment;

    public TravelServicesWebView(TravelServicesFragment f, Context context) {
        super(context);
        this.fragment = f;
    }

    @Override
    protected String getHomeUrl() {
        return "https://travel.example/app/station/";
    }

    /**
     * Compares hosts case-insensitively, so an uppercase variant of the home host still matches. A
     * null current URL or a URL without a host counts as off-host.
     */
    private boolean isOnHomeHost(WebView view) {
        String current = view.getUrl();
        if (current == null) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(getHomeUrl()).getHost());
    }

    @Override
    protected EniWebViewClient createClient() {
        return new EniWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                fragment.activity.hideProgress();
            }

            @Override
            public void onPageStarted(final WebView view,
                                      String url, Bitmap favicon) {

                fragment.activity.showProgress(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                new StringBuilder("TravelServicesWebViewClient failed.\nErrorCode: ")
                        .append(errorCode)
                        .append("\nDescription: ")
                        .append(description)
                        .append("\nFailingUrl: ")
                        .append(failingUrl);
                fragment.activity.hideProgress();
                fragment.webView.loadUrl("");
                fragment.showErrorDialog();
            }

            /**
             * Handles the in-app alert, window close and external link urls.
             *
             * @param view The WebView that is initiating the callback.
             * @param url  The url to be loaded.
             * @return <code>true</code> if the url was handled here, otherwise
             * <code>false</code>.
             */
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final String url) {
                boolean isSpecialUrl = false;


                // Alert URLs are swallowed even when off-host, so the WebView never navigates to
                // them.
                if (url.startsWith("http://inapp//alert")) {
                    if (isOnHomeHost(view)) {
                        fragment.showAlertFromUrl(url);
                    }
                    return true;
                }
                else if (url.contains("chiudi_window")) {
                    // Casts the host activity, so this fragment must live inside EniStation.
                    EniStation eniStation = (EniStation) fragment.getActivity();
                    if (eniStation.isDrawerOpen() ) {
                        eniStation.closeDrawer();
                    }
                    else {
                        eniStation.openDrawer();
                    }
                    return true;
                }
                else if (url.contains("externalUrl=")) {
                    // 12 is the length of "externalUrl=", so everything after its last occurrence
                    // is taken as the target, unescaped. For example, x?externalUrl=abc yields
                    // abc.
                    String destUrl = url.substring(url.lastIndexOf("externalUrl=")+12);
                    Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(destUrl));
                    if (isOnHomeHost(view)) {
                        try {
                            // The intent is built before the host check but started only on the
                            // home host; the URL is consumed either way.
                            getContext().startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            // No app can open this link.
                        }
                    }
                    return true;
                }

                // Always false here, so every other URL loads in the web view.
                return isSpecialUrl;
            }
        };
    }
}
