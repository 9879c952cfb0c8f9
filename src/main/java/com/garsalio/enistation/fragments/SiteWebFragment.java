/*
 * Shows a web page whose address comes from the "site" argument. onCreateView stores it in siteUrl
 * and then builds a SiteWebView.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class SiteWebFragment extends BaseFragment {

    public String siteUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        // Must be set before the view is built, because the view's constructor loads this address.
        siteUrl = b.getString("site");
        return new SiteWebView(this, getActivity());
    }

}
