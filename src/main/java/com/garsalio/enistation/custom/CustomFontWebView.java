/*
 * WebView subclass whose client forwards every callback to EniWebViewClient and whose home URL is
 * the page currently loaded. loadFontHtml wraps an HTML fragment in a page that declares four
 * bundled font files under one CSS family and applies that family to the content.
 */
package com.garsalio.enistation.custom;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.garsalio.enistation.UIwidgets.WebView.AbstractEniWebView;
import com.garsalio.enistation.UIwidgets.WebView.EniWebViewClient;

/**
 * The web view with custom fonts support.
 */
public class CustomFontWebView extends AbstractEniWebView
{
    public CustomFontWebView(Context context)
    {
        super(context);
    }

    public CustomFontWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomFontWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Each override passes straight to EniWebViewClient, so URL loading, SSL errors and load
     * errors behave as in the base client.
     */
    @Override
    protected EniWebViewClient createClient() {
        return new EniWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String
                    description, String failingUrl)
            {
                super.onReceivedError(view,errorCode,description,failingUrl);
            }
        };
    }

    /**
     * Returns the URL WebView currently reports, so the home page follows the last loaded page
     * rather than a fixed address.
     */
    @Override
    protected String getHomeUrl() {
        return super.getUrl();
    }

    public void loadFontHtml(String fontNormal, String fontBold, String fontItalic, String fontBoldItalic, String data)
    {
        String prefix = "<style> @font-face { font-family: \"MyFont\"; src: url('file:///android_asset/";
        String suffix = "'); } ";
        String htmlStyle = prefix + fontNormal + suffix;
        prefix = "@font-face { font-family: \"MyFont\"; src: url('file:///android_asset/";
        suffix = "'); font-style: italic, oblique; } ";
        htmlStyle += prefix + fontItalic + suffix;
        prefix = "@font-face { font-family: \"MyFont\"; src: url('file:///android_asset/";
        suffix = "'); font-weight: bold; } ";
        htmlStyle += prefix + fontBold + suffix;
        prefix = "@font-face { font-family: \"MyFont\"; src: url('file:///android_asset/";
        suffix = "'); font-weight: bold;font-style: italic, oblique; } ";
        htmlStyle += prefix + fontBoldItalic + suffix;
        // The custom mytag element applies MyFont, and data is placed inside it so all content
        // inherits the family.
        prefix = "mytag { font-family:\"MyFont\"} </style>";
        htmlStyle += prefix;

        prefix = "<head><meta http-equiv=\"content-type\" content=\"text/html;\" charset=\"UTF-8\">";
        suffix = "</head>";
        htmlStyle = prefix + htmlStyle + suffix;

        prefix = "<body><mytag>";
        suffix = "</mytag></body>";
        String html = "<html>" + htmlStyle + prefix + data + suffix + "</html>";
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
