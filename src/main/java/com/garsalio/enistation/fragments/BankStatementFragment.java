/*
 * Shows a bank card statement inside a web view by first fetching a single sign-on token, then
 * loading a hidden HTML form that posts the token to the redirect URL the server returns. The
 * request starts once the view exists and hides the progress indicator on every callback path.
 * Statuses 205 and 206 open a card error dialog that closes the screen. Any other failure opens a
 * retry dialog that calls loadStatement again. The action bar is hidden while the fragment is
 * resumed, and analytics are sent only on the first creation.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.TokenCartasiCallback;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.model.response.TokenCartasi;

public class BankStatementFragment
        extends BaseFragment {
    public static final String TAG = BankStatementFragment.class.getSimpleName();

    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    BaseDialogFragment cardErrorDialog;
    /**
     * Created in onCreateView; the success callback loads the form into it, and
     * StatementWebViewClient reaches the fragment back through it.
     */
    BankStatementWebView webView;
    BaseDialogFragment bankErrorDialog;

    /**
     * Site code and login token come from the SessionManager singleton. showProgress is matched by
     * hideProgress in each override below. A null token response only hides progress and leaves
     * the web view blank.
     */
    final void loadStatement() {
        String sitecode = SessionManager.getInstance().getSiteCode();
        String token = SessionManager.getInstance().getLoginSet().getToken();
        this.activity.showProgress(false);
        ApiClient.getInstance(getActivity()).getTokenCartasi(new TokenCartasiCallback(this.uiHandler, this.activity, getFragmentManager()) {
            @Override
            public final void onSuccess(TokenCartasi tokenCartasi) {
                if (tokenCartasi != null) {
                    // The body's onload submits the first form, so the page posts SAMLResponse and
                    // RelayState to the redirect URL as soon as it loads, without user action.
                    String html = "<html><body onload='document.forms[0].submit();'>" +
                            "<form style='visibility:hidden;'" +
                            "method='POST' action='" + tokenCartasi.getRedirectUrl() + "'>" +
                            "<input type='hidden' name='SAMLResponse' value='" + tokenCartasi.getTokenCartaSi() + "' />" +
                            "<input type='hidden' name='RelayState' value='https://m.cartasi.it/m/carte-di-credito' />" +
                            "<input type='submit' />" +
                            "</form>" + "</body></html>";
                    webView.loadData(html, "text/html", null);
                }
                BankStatementFragment.this.activity.hideProgress();
            }

            @Override
            public final void showErrorMessage(String message) {
                BankStatementFragment.this.activity.hideProgress();
                BankStatementFragment.this.showBankErrorDialog();
            }

            @Override
            public final void showException(Throwable throwable) {
                BankStatementFragment.this.activity.hideProgress();
                BankStatementFragment.this.showBankErrorDialog();
            }

            @Override
            public final void showStatusError(int status) {
                BankStatementFragment.this.activity.hideProgress();
                // Statuses 205 and 206 take the card error path. Every other status shows the
                // retryable bank error instead.
                switch (status) {
                    case 205:
                        BankStatementFragment.this.showCardErrorDialog();
                        break;
                    case 206:
                        BankStatementFragment.this.showCardErrorDialog();
                        break;
                    default:
                        BankStatementFragment.this.showBankErrorDialog();
                        break;
                }
            }
        }
                , sitecode, token);
    }

    /**
     * Built anew on each call. BaseDialogFragment is configured through argument keys for the
     * message, message font, icon and layout, and setupViews styles the single close button of
     * dialog_type_1.
     */
    void showCardErrorDialog() {
        this.cardErrorDialog = new BaseDialogFragment() {
            @Override
            public final void setupViews(View view) {
                CustomFontButton closeButton = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                closeButton.setTtfName("EniTabBol.otf");
                closeButton.setText(R.string.close);
                closeButton.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        BankStatementFragment.this.cardErrorDialog.dismiss();
                        // getActivity() here is the dialog's own host activity
                        if (getActivity() != null) {
                            // After closing the dialog, the back stack is popped so the user
                            // leaves the statement screen.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }
                });
            }
        };
        Bundle args = new Bundle();
        args.putInt("key_message_id", R.string.msg_card_error_dialog_bank_statement);
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_icon_id", R.drawable.ico_popup_alert);
        args.putInt("key_layout_id", R.layout.dialog_type_1);
        this.cardErrorDialog.setArguments(args);
        // If the fragment is no longer attached, the dialog is built but never shown.
        if (getActivity() != null)
            this.cardErrorDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Uses the two-button layout. Cancel only dismisses, leaving the blank statement screen. Retry
     * starts the whole token request again.
     */
    void showBankErrorDialog() {
        this.bankErrorDialog = new BaseDialogFragment() {
            @Override
            public final void setupViews(View view) {
                CustomFontButton retryButton = (CustomFontButton) view.findViewById(R.id.btn_ok_dialog_type_2);
                CustomFontButton cancelButton = (CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_type_2);
                retryButton.setTtfName("EniTabBol.otf");
                cancelButton.setTtfName("EniTabBol.otf");
                retryButton.setText(R.string.try_again);
                cancelButton.setText(R.string.cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        BankStatementFragment.this.bankErrorDialog.dismiss();
                    }
                });
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        // loadStatement runs before dismiss, so its progress indicator is already
                        // showing when the dialog goes away.
                        BankStatementFragment.this.loadStatement();
                        BankStatementFragment.this.bankErrorDialog.dismiss();
                    }
                });
            }
        };
        Bundle args = new Bundle();
        args.putInt("key_message_id", R.string.msg_error_dialog_bank_statement);
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_icon_id", R.drawable.ico_popup_alert);
        args.putInt("key_layout_id", R.layout.dialog_type_2);
        this.bankErrorDialog.setArguments(args);
        if (getActivity() != null)
            this.bankErrorDialog.show(getActivity().getSupportFragmentManager(), null);
    }


    /**
     * A null bundle means a first creation, so the account statement view is tracked once and not
     * again after a configuration change restore.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            AnalyticsTracker.getInstance();
            AnalyticsTracker.trackAccountStatement();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        // The web view gets this fragment so its client can drive the host's progress indicator
        // and show the bank error dialog.
        webView = new BankStatementWebView(this, viewgroup.getContext());
        return webView;
    }

    /**
     * Restores the action bar hidden in onResume before the fragment leaves the foreground.
     */
    public void onPause() {
        ((ActionBarActivity) getActivity()).getSupportActionBar().show();
        super.onPause();
    }

    public void onResume() {
        // super.onResume (BaseFragment) sets the action bar title first, and the bar is hidden
        // afterwards.
        super.onResume();
        ((ActionBarActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The request starts only once webView exists, because the success callback writes into
        // it.
        loadStatement();
    }
}
