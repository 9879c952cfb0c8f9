/*
 * Hosts the travel services page in a TravelServicesWebView and shows native dialogs on its
 * behalf. For in-app alert URLs the web view calls showAlertFromUrl, which turns query parameters
 * into a two-button dialog. Each button runs page-supplied JavaScript back in the same view. When
 * a page fails to load it calls showErrorDialog, which offers to reload the home page. webView is
 * set in onCreateView and both dialogs' buttons use it, so they rely on the view existing. onStop
 * dismisses whichever dialogs were created.
 */
package com.garsalio.enistation.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;

public final class TravelServicesFragment extends BaseFragment {

    BaseDialogFragment alertDialog;
    BaseDialogFragment errorDialog;
    TravelServicesWebView webView;

    void showAlertFromUrl(String encodedUrl) {
        // Removes every %27 and escapes the ampersand in you&eni. Without that, Uri.parse would
        // split a new parameter at the '&'. For example, testo=you&eni becomes testo=you%26eni,
        // and the whole text stays in one value.
        String url = encodedUrl.replace("%27", "").replace("you&eni", "you%26eni");
        Uri uri = Uri.parse(url);
        // Missing parameters come back null. A null button label leaves that button's default text
        // in place.
        String text = uri.getQueryParameter("testo");
        final String greenButton = uri.getQueryParameter("bottoneVerde");
        final String redButton = uri.getQueryParameter("bottoneRosso");
        final String greenScript = uri.getQueryParameter("javascriptVerde");
        final String redScript = uri.getQueryParameter("javascriptRosso");

        alertDialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View view) {
                CustomFontButton okBtn = (CustomFontButton) view.findViewById(R.id.btn_ok_dialog_type_2);
                CustomFontButton cancelBtn = (CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_type_2);
                okBtn.setTtfName("EniTabBol.otf");
                cancelBtn.setTtfName("EniTabBol.otf");

                if (greenButton != null) {
                    okBtn.setText(greenButton);
                }

                if (redButton != null) {
                    cancelBtn.setText(redButton);
                }

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no script parameter the concatenation loads "javascript:null".
                        webView.loadUrl("javascript:"+ redScript);
                        // The script is queued before dismissing; dismiss() here is the anonymous
                        // dialog's own.
                        dismiss();
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl("javascript:"+ greenScript);
                        dismiss();
                    }
                });
            }
        };

        Bundle args = new Bundle();
        args.putString("key_message_string", text);
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_icon_id", R.drawable.ico_popup_alert);
        args.putInt("key_layout_id", R.layout.dialog_type_2);
        alertDialog.setArguments(args);
        // Skipped when the fragment is no longer attached, for example when the page triggers an
        // alert after the user has left.
        if (getActivity() != null) {
            alertDialog.show(getActivity().getSupportFragmentManager(), null);
        }
    }

    /**
     * Try again reloads the home page; cancel only closes the dialog and leaves the failed page as
     * is.
     */
    void showErrorDialog() {
        errorDialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View view) {
                CustomFontButton okBtn = (CustomFontButton) view.findViewById(R.id.btn_ok_dialog_type_2);
                CustomFontButton cancelBtn = (CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_type_2);
                okBtn.setTtfName("EniTabBol.otf");
                cancelBtn.setTtfName("EniTabBol.otf");
                okBtn.setText(R.string.try_again);
                cancelBtn.setText(R.string.cancel);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialog.dismiss();
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl("https://travel.example/app/station/");
                        errorDialog.dismiss();
                    }
                });
            }
        };

        Bundle args = new Bundle();
        args.putInt("key_message_id", R.string.msg_error_dialog_bank_statement);
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_icon_id", R.drawable.ico_popup_alert);
        args.putInt("key_layout_id", R.layout.dialog_type_2);
        errorDialog.setArguments(args);
        if (getActivity() != null) {
            errorDialog.show(getActivity().getSupportFragmentManager(), null);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracks the screen only on first creation, not when the fragment is restored from saved
        // state.
        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance();
            AnalyticsTracker.trackEniStation();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the container's context, so container must be non-null here.
        webView = new TravelServicesWebView(this, container.getContext());

        // Gives the web view focus on the first touch so page fields can take input; returning
        // false still lets the web view handle the event.
        webView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN) {
                    if(!v.hasFocus()) {
                        v.requestFocus();
                    }
                }
                return false;
            }
        });

            try {
                getActivity().getActionBar().hide();
            }
            catch(Exception ex) {
               // ignored when there is no action bar to hide
            }

        return webView;
    }

    @Override
    public void onStop() {
        // Dismissed on stop so no dialog outlives the visible fragment; the fields keep the last
        // dialog built even after it has closed.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        super.onStop();
    }
}
