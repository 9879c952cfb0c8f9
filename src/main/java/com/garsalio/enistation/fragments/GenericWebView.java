/*
 * A web view that loads the URL stored in its owning WebViewFragment2's arguments and uses
 * GenericWebViewClient as its client.
 */
package com.garsalio.enistation.fragments;

import android.content.Context;

import com.garsalio.enistation.UIwidgets.WebView.AbstractEniWebView;
import com.garsalio.enistation.UIwidgets.WebView.EniWebViewClient;

public final class GenericWebView extends AbstractEniWebView {

    final WebViewFragment2 owner;


    /*==================================================*
     * COSTRUTTORE
     *==================================================*/

    public GenericWebView(final WebViewFragment2 _owner, final Context context) {
        super(context);
        owner = _owner;
        // The base constructor asked for the home page before the owner was set.
        loadUrl(getHomeUrl());
    }


    /*==================================================*
     * OVVERRIDE
     *==================================================*/

    @Override
    protected final EniWebViewClient createClient(){
        return new GenericWebViewClient(this);
    }

    @Override
    protected final String getHomeUrl(){
        // owner is null until the constructor assigns it, so an earlier call gets null instead of
        // throwing; afterwards it returns the page string that WebViewFragment2.newInstance
        // stored.
        return owner != null ? owner.getArguments().getString("bundle_url_id") : null;
    }

}
