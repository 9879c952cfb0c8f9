/*
 * Web view client for the bank statement page that drives the fragment's progress indicator from
 * page start and finish. A load error opens the retry dialog. URL loads are intercepted: single
 * sign-on URLs get an extra parameter, and a special close URL sends the user back.
 */
package com.garsalio.enistation.fragments;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.garsalio.enistation.UIwidgets.WebView.EniWebViewClient;

final class StatementWebViewClient extends EniWebViewClient {

    /**
     * Gives access to the owning fragment through its statement field.
     */
    final BankStatementWebView webView;

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Page start and finish bracket the activity's progress state, pairing
        // showProgress(false) with hideProgress().
        webView.statement.activity.hideProgress();
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        webView.statement.activity.showProgress(false);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        new StringBuilder("BankStatementWebViewClient failed.\nErrorCode: ")
                .append(errorCode)
                .append("\n")
                .append("Description: ").append(description).append("\n")
                .append("FailingUrl: ").append(failingUrl);

        // On failure the progress is hidden, the view is cleared and the retry dialog is shown,
        // whose retry button calls loadStatement again.
        final BankStatementFragment statement = this.webView.statement;
        statement.activity.hideProgress();
        statement.webView.loadUrl("");
        statement.showBankErrorDialog();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,
                                                  String url) {
        // URLs with an SSOToken parameter get a fixed source parameter appended. For example,
        // "…?SSOToken=x" becomes "…?SSOToken=x&from=05000ENI".
        if (url.contains("SSOToken=")) {
            StringBuilder urlBuilder = new StringBuilder()
                    .append(url).append("&")
                    .append("from=").append("05000ENI");
            url = urlBuilder.toString();
        } else if (url.equals("http://close/")) {
            webView.statement.getActivity().onBackPressed();
            return true;
        }

        // Every other URL, rewritten or not, loads in this same view. Returning true tells WebView
        // the load was handled here.
        view.loadUrl(url);
        return true;
    }

    /**
     * Keeps the typed view in addition to passing it to EniWebViewClient, so the fragment can be
     * reached.
     */
    StatementWebViewClient(BankStatementWebView view) {
        super(view);
        this.webView = view;
    }

}
