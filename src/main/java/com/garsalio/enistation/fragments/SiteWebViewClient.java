/*
 * Keeps link navigation inside the same web view. The URL is loaded in the view itself, and
 * returning true skips the default handling.
 */
package com.garsalio.enistation.fragments;

import android.webkit.WebView;

import com.garsalio.enistation.UIwidgets.WebView.EniWebViewClient;

final class SiteWebViewClient extends EniWebViewClient {

   final SiteWebView webView;

   SiteWebViewClient(SiteWebView webView) {
      super(webView);
      this.webView = webView;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      return true;
   }
}
