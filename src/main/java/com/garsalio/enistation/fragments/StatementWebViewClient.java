package com.garsalio.enistation.fragments;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.garsalio.enistation.UIwidgets.WebView.EniWebViewClient;

final class StatementWebViewClient extends EniWebViewClient {

    final BankStatementWebView webView;

    @Override
    public final void onPageFinished(WebView paramWebView, String paramString) {
        // Page start and finish bracket the activity's progress state, pairing
        // showProgress(false) with hideProgress().
        webView.statement.activity.hideProgress();
    }

    @Override
    public final void onPageStarted(WebView paramWebView, String paramString,
                                    Bitmap paramBitmap) {
        webView.statement.activity.showProgress(false);
    }

    @Override
    public final void onReceivedError(WebView paramWebView, int paramInt,
                                      String paramString1, String paramString2) {
        new StringBuilder("BankStatementWebViewClient failed.\nErrorCode: ")
                .append(paramInt)
                .append("\n")
                .append("Description: ").append(paramString1).append("\n")
                .append("FailingUrl: ").append(paramString2);

        // On a load error the progress state is restored first, then the page is replaced and the
        // retry dialog is shown.
        final BankStatementFragment statement = this.webView.statement;
        statement.activity.hideProgress();
        statement.webView.loadUrl("");
        statement.showBankErrorDialog();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView paramWebView,
                                                  String paramString) {
        // The parameter is appended with '&', which assumes the token URL already has a query
        // string.
        if (paramString.contains("SSOToken=")) {
            StringBuilder localStringBuilder = new StringBuilder()
                    .append(paramString).append("&")
                    .append("from=").append("05000ENI");
            paramString = localStringBuilder.toString();
        } else if (paramString.equals("http://close/")) {
            webView.statement.getActivity().onBackPressed();
            return true;
        }

        // Every other URL is loaded in this same WebView. Returning true stops the system from
        // handling it elsewhere.
        paramWebView.loadUrl(paramString);
        return true;
    }

    StatementWebViewClient(BankStatementWebView view) {
        super(view);
        this.webView = view;
    }

}
