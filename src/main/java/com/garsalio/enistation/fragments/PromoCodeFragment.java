/*
 * Lets a logged-in user enter a promo code and send it to the server through voucherAccrual,
 * together with the site code and login token from SessionManager. An empty code marks the input
 * red and shows an error dialog without sending anything. Otherwise a progress indicator covers
 * the request, and every outcome hides it and opens a dialog. Success shows a confirmation whose
 * close button also clears the input. Each failure offers a retry button that keeps the text.
 * showDialog builds each dialog and keeps it in the dialog field, which the close button uses to
 * dismiss it.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garsalio.enistation.R;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.VoucherAccrualCallback;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontEditText;

public class PromoCodeFragment extends BaseFragment {
    /**
     * Holds the class's simple name.
     */
    public static final String TAG = PromoCodeFragment.class.getSimpleName();

    CustomFontEditText promoCodeInput;

    View errorContainer;

    BaseDialogFragment dialog;
    private Button confirmButton;

    public static PromoCodeFragment newInstance() {
        PromoCodeFragment ins = new PromoCodeFragment();
        return ins;
    }

    // Validates the entered code and submits it to the server
    private void sendPromoCode() {
        // Set to 1 when validation fails. Any non-zero value stops the request.
        int errorMode = 0;
        if (promoCodeInput.isEmpty()) {
            promoCodeInput.setBackgroundResource(R.drawable.bg_edittext_error);
            errorMode = 1;
        } else {
            // A non-empty entry resets the background, removing the red mark from an earlier
            // failed attempt.
            promoCodeInput.setBackgroundResource(R.drawable.bg_white_login);
        }

        // The inline error container is hidden on every submit, whether validation passes or
        // fails.
        errorContainer.setVisibility(View.GONE);

        if (errorMode != 0) {
            // A validation failure shows a close button rather than try-again, and the typed text
            // is kept.
            showDialog(R.string.msg_error_dialog_ins_promo_code, R.drawable.ico_popup_delete, R.string.close, R.drawable.selector_red_button_dialog_type1, false);

        } else {
            activity.showProgress(false);
            // The SessionManager values below are read when the request is built. getToken is
            // called directly on the login set, so one must be present.
            ApiClient.getInstance(getActivity()).voucherAccrual(
                    new VoucherAccrualCallback(uiHandler, activity, getFragmentManager()) {
                        @Override
                        public void onSuccess() {
                            PromoCodeFragment.this.activity.hideProgress();
                            // Only the success dialog passes true, so that closing it empties the
                            // input.
                            showDialog(R.string.msg_success_dialog_ins_promo_code, R.drawable.ico_popup_check, R.string.close, R.drawable.selector_green_button_dialog_type1, true);
                        }

                        @Override
                        public void showStatusError(int status) {
                            PromoCodeFragment.this.activity.hideProgress();
                            showDialog(R.string.msg_error_dialog_ins_promo_code, R.drawable.ico_popup_delete, R.string.try_again, R.drawable.selector_red_button_dialog_type1, false);
                        }

                        @Override
                        public void showErrorMessage(String msg) {
                            PromoCodeFragment.this.activity.hideProgress();
                            showDialog(R.string.msg_error_dialog_ins_promo_code, R.drawable.ico_popup_delete, R.string.try_again, R.drawable.selector_red_button_dialog_type1, false);
                        }

                        @Override
                        public void showException(Throwable t) {
                            PromoCodeFragment.this.activity.hideProgress();
                            showDialog(R.string.msg_error_dialog_ins_promo_code, R.drawable.ico_popup_delete, R.string.try_again, R.drawable.selector_red_button_dialog_type1, false);
                        }
                    },
                    SessionManager.getInstance().getSiteCode(),
                    SessionManager.getInstance().getLoginSet().getToken(),
                    promoCodeInput.getText().toString()
            );
        }

    }

    /**
     * textResId is the message, iconId the icon, textResId2 the button label and backgroundResId
     * the button background. clearOnDismiss decides whether closing the dialog empties the promo
     * code input.
     */
    final void showDialog(final int textResId, final int iconId, final int textResId2, final int backgroundResId, final boolean clearOnDismiss) {
        // Each call replaces the field. The close button dismisses whichever dialog the field
        // holds when it is clicked.
        this.dialog = new BaseDialogFragment() {
            @Override
            public final void setupViews(View rootView) {
                CustomFontButton close = ((CustomFontButton) rootView.findViewById(R.id.btn_dialog_type1));
                close.setBackgroundResource(backgroundResId);
                close.setTtfName("EniTabLig.otf");
                close.setText(textResId2);
                close.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        // The input is cleared before dismissal, and only when the caller asked
                        // for it.
                        if (clearOnDismiss) {
                            PromoCodeFragment.this.promoCodeInput.setText("");
                        }
                        PromoCodeFragment.this.dialog.dismiss();
                    }
                });
            }
        };
        // The message, its font, the icon and the layout are passed to the dialog as arguments.
        // setupViews configures only the button.
        Bundle args = new Bundle();
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_message_id", textResId);
        args.putInt("key_icon_id", iconId);
        args.putInt("key_layout_id", R.layout.dialog_type_1);
        this.dialog.setArguments(args);
        // Shown through the activity's support fragment manager with no tag.
        this.dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.insert_promo_code_fragment, container, false);
        this.confirmButton = (Button) this.rootView.findViewById(R.id.btn_confirm_ins_promo_code);
        this.promoCodeInput = (CustomFontEditText) this.rootView.findViewById(R.id.promo_code_ins_promo_code_frag);
        this.errorContainer = this.rootView.findViewById(R.id.ins_promo_code_error_container);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Every tap starts a new validation and, when valid, a new request.
                sendPromoCode();
            }
        });
        setupTouchToHideKeyboard(this.rootView);
        return this.rootView;
    }
}
