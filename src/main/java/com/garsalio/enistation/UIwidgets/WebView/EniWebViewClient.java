/*
 * Web view client for AbstractEniWebView pages. It keeps the superclass handling for load and SSL
 * errors and takes over each navigation the page starts, sending web links to another app and
 * turning two bracketed link targets into PageController callbacks.
 */
package com.garsalio.enistation.UIwidgets.WebView;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class EniWebViewClient extends WebViewClient {

    public final String tag = EniWebViewClient.class.getSimpleName();
    final AbstractEniWebView view;

    protected EniWebViewClient(final AbstractEniWebView view) {
        super();
        this.view = view;
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        new StringBuilder("onReceivedError exec. Descr: ").append(description).append(" - failingUrl: ").append(failingUrl);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        super.onReceivedSslError(view, handler, error);
        new StringBuilder("onReceivedSslError exec: ").append(error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (url.startsWith("http")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.view.getContext().startActivity(intent);
        } else {
            if (url.equals("[enistation]")) {
                if (this.view.actionListener != null) {
                    this.view.actionListener.onEniStationLink();
                }
            } else if (url.equals("[codpromo]")) {
                if (this.view.actionListener != null) {
                    this.view.actionListener.onPromoCodeLink();
                }
            }
        }
        // Returning true for every URL means the WebView never loads a followed link itself.
        return true;
    }

}
