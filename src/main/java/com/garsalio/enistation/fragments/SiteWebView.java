/*
 * Web view whose home page is the owning fragment's siteUrl. It supplies SiteWebViewClient as its
 * client and loads the home URL once the fragment reference is set. Until then getHomeUrl yields
 * null.
 */
package com.garsalio.enistation.fragments;

import android.content.Context;

import com.garsalio.enistation.UIwidgets.WebView.AbstractEniWebView;
import com.garsalio.enistation.UIwidgets.WebView.EniWebViewClient;

public final class SiteWebView extends AbstractEniWebView {

   final SiteWebFragment fragment;

   public SiteWebView(SiteWebFragment fragment, Context context) {
      super(context);
      this.fragment = fragment;
      // The base constructor asked for the home page before the fragment was set.
      loadUrl(getHomeUrl());
   }

   @Override
   protected EniWebViewClient createClient() {
      return new SiteWebViewClient(this);
   }

   @Override
   protected String getHomeUrl() {
      return fragment != null ? fragment.siteUrl : null;
   }
}
