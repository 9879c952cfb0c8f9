/*
 * Web view for the bank statement that keeps its owning fragment and installs
 * StatementWebViewClient, which reports page progress and errors back to that fragment.
 */
package com.garsalio.enistation.fragments;

import android.content.Context;

import com.garsalio.enistation.UIwidgets.WebView.AbstractEniWebView;
import com.garsalio.enistation.UIwidgets.WebView.EniWebViewClient;

public final class BankStatementWebView extends AbstractEniWebView {

    /**
     * Read by StatementWebViewClient to reach the host activity and the error dialog.
     */
    final BankStatementFragment statement;

    @Override
    protected final EniWebViewClient createClient() {
        return new StatementWebViewClient(this);
    }

    @Override
    protected final String getHomeUrl() {
        // The home URL is whatever page the view currently shows.
        return super.getUrl();
    }

    public BankStatementWebView(BankStatementFragment bankStatementFragment, Context context) {
        super(context);
        statement = bankStatementFragment;
    }

}
