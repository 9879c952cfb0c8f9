/*
 * Base WebView that enables JavaScript, installs an EniWebChromeClient and the client returned by
 * the subclass's createClient, and loads the subclass's getHomeUrl as soon as it is constructed.
 * EniWebViewClient reads the PageController set through setActionListener when the page follows
 * special links.
 */
package com.garsalio.enistation.UIwidgets.WebView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.garsalio.enistation.pages.PageController;

public abstract class AbstractEniWebView extends WebView {

    private EniWebViewClient client;
    PageController actionListener;

    public AbstractEniWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AbstractEniWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractEniWebView(final Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor, so createClient and getHomeUrl are called before the subclass's
     * own constructor body and field initializers have run; they must not depend on subclass
     * fields.
     */
    private void init() {
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        if (client == null) {
            client = createClient();
        }
        setWebViewClient(client);
        setWebChromeClient(new EniWebChromeClient(this));
        loadUrl(getHomeUrl());
    }

    protected abstract EniWebViewClient createClient();

    public final void setActionListener(final PageController actionListener) {
        this.actionListener = actionListener;
    }

    protected abstract String getHomeUrl();

}
