/*
 * A client for GenericWebView that adds nothing to EniWebViewClient beyond a typed reference to
 * its view.
 */
package com.garsalio.enistation.fragments;

import com.garsalio.enistation.UIwidgets.WebView.EniWebViewClient;

final class GenericWebViewClient extends EniWebViewClient {

    final GenericWebView parentView;

    public GenericWebViewClient(final GenericWebView _webView){
        super(_webView);
        parentView = _webView;
    }

}
