/*
 * Dialog that shows a web page, with a progress bar visible while a page loads and a button that
 * dismisses the dialog. newInstance stores the URL in the arguments with no HTML content.
 * onViewInflated, which the base runs after binding, sets up the WebView and loads that URL. A
 * link to the same URL opens inside the dialog; any other link opens through an ACTION_VIEW
 * intent.
 */
package com.garsalio.enistation.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garsalio.enistation.R;

/**
 * The webview dialog
 */
public final class WebViewDialog extends BaseDialogFragment {

    private String htmlContent;
    private WebView webView;
    String url;
    ProgressBar progressBar;

    /**
     * Get an instance of a webview dialog
     *
     * @param url the link to show in the dialog
     * @return a dialog which will contain a webview for the link provided
     */
    public static WebViewDialog newInstance(String url) {

        WebViewDialog dialog = new WebViewDialog();
        Bundle arguments = new Bundle();

        arguments.putInt("key_icon_id", R.drawable.ico_popup_privacy);
        arguments.putInt("key_layout_id", R.layout.dialog_info_webview_grey);
        arguments.putString("keyHtmlContent", null);
        arguments.putString("keyUrl", url);

        dialog.setArguments(arguments);

        return dialog;

    }

    @Override
    public final void setupViews(View rootView) {

        // btn_privacy_dialog must exist in the dialog's layout for this cast and listener to work.
        CustomFontButton button = (CustomFontButton) rootView.findViewById(R.id.btn_privacy_dialog);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public final void onViewInflated(View rootView) {

        super.onViewInflated(rootView);

        progressBar = (ProgressBar) rootView.findViewById(R.id.dialog_webview_progress);
        webView = (WebView) rootView.findViewById(R.id.dialog_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Compares against the url field, which is set before loading starts, so by the
                // time a link is followed it holds the dialog's own address.
                if (url.equals(WebViewDialog.this.url)) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                }

                // Returning true means the WebView loads nothing by itself; the dialog's own URL
                // is loaded by the explicit loadUrl above.
                return true;
            }

        });

        htmlContent = getArguments().getString("keyHtmlContent");
        url = getArguments().getString("keyUrl");

        // HTML content takes priority over the URL; newInstance always stores null for it, so its
        // dialogs load the URL.
        if (htmlContent != null) {
            webView.loadData(htmlContent, "text/html", "UTF-8");
        } else if (url != null) {
            webView.loadUrl(url);
        }

    }

}
