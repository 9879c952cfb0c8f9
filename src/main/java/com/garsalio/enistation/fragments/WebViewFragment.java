/*
 * Shows the single URL given to newInstance in a WebView with JavaScript enabled. The host
 * activity's progress indicator is shown from page start until the page finishes or fails. Links
 * starting with "http" are also sent to an external app through ACTION_VIEW. SSL errors cancel the
 * load, and the cache is cleared before loading.
 */
package com.garsalio.enistation.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsalio.enistation.R;

public final class WebViewFragment extends BaseFragment {

    private String url;

    WebView webView;

    /**
     * Stores the URL in the fragment arguments under KEY_URL, which onCreateView reads back.
     * Arguments are kept when the fragment is recreated.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("KEY_URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.web_view_fragment, container, false);
        webView = (WebView) rootView.findViewById(R.id.web_view);

        url = getArguments().getString("KEY_URL");

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pairs with showProgress(false) in onPageStarted. onReceivedError makes the
                // same call.
                activity.hideProgress();

                webView.requestFocus(View.FOCUS_DOWN);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                activity.showProgress(false);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                activity.hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http", https included, is opened externally. Returning
                // false still lets the WebView load it as well. Other schemes load only in the
                // WebView.
                if (url.startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
                // cancel() stops the load on any certificate error.
                handler.cancel();
            }
        });

        webView.setScrollbarFadingEnabled(true);
        // Passing true also clears disk-cached files, so the page is fetched again on each load.
        webView.clearCache(true);
        webView.loadUrl(url);

        return rootView;
    }
}
