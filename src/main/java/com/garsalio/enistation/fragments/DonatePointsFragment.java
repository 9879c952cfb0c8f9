/*
 * Collects a card code and a points amount, checks that both are filled in, and sends a points
 * donation through ApiClient with the session's site code and login token. The donate button's
 * listener first marks each empty field with an error background and, if either is empty, shows
 * the error dialog without sending anything. Otherwise it shows progress and passes a
 * DonatePointsCallback whose outcome methods each open a result dialog through showResultDialog or
 * showMessageDialog. The current dialog is kept in the dialog field so its close button can
 * dismiss it, and on success that button also clears both inputs.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garsalio.enistation.R;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.DonatePointsCallback;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontEditText;

/**
 * Schermata di donazione di punti.
 */
public class DonatePointsFragment extends BaseFragment {

    /*==================================================*
     * COSTANTI
     *==================================================*/

    public static final String TAG = DonatePointsFragment.class.getSimpleName();


    /*==================================================*
     * VARIABILI MEMBRO
     *==================================================*/

    @SuppressWarnings("CanBeFinal")
    BaseDialogFragment dialog;
    //i view
    private Button donateButton;
    /**
     * Assigned in onCreateView and read later by the button listener and by the success dialog's
     * close button, so they are null until the view exists.
     */
    CustomFontEditText cardCodeField, pointsField;
    /**
     * Set to GONE on every donate click, before the outcome is known.
     */
    View errorContainer;


    /*==================================================*
     * COSTRUTTORE
     *==================================================*/

    public static DonatePointsFragment newInstance(){
        DonatePointsFragment fragment = new DonatePointsFragment();
        // The title is set here rather than in a constructor, so a fragment built without
        // newInstance has no title set.
        fragment.setTitleRes(R.string.points_manager_loyalty_logged);
        return fragment;
    }


    /*==================================================*
     * METODI
     *==================================================*/

    /**
     * Mostra la schermata informativa di avvenuta donazione di punti o di avvenuto errore
     *
     * @param messageResId message to show with the result dialog
     * @param iconResId resource id of the icon associated with the result dialog
     * @param backgroundRes resource id of the button shown on the result dialog
     */
    private void showResultDialog(int messageResId, int iconResId,
                                  int backgroundRes, boolean success) {
        // Resolves the string resource and delegates, so fixed messages and server-provided
        // messages share one dialog. An answer that comes after the screen has gone shows none.
        if (getActivity() == null) return;
        showMessageDialog(getString(messageResId), iconResId, backgroundRes, success);
    }

    /**
     * Takes the message as text and passes it under key_message_string, while
     * VehicleDetailsFragment passes a resource id under key_message_id, so text returned by the
     * server can be shown unchanged.
     */
    private void showMessageDialog(String message, int iconResId,
                                   final int backgroundRes,
                                   final boolean success) {
        // Returning early also keeps getActivity() from being null at the show call below.
        if (getActivity() == null) return;
        // messaggio successo o errore
        dialog = new BaseDialogFragment() {
            // A string resource id, so setText(int) resolves it to the localised text.
            final int closeText = R.string.close;
            @Override
            public final void setupViews(View view) {
                CustomFontButton buttonType1;
                buttonType1 = (CustomFontButton) view
                        .findViewById(R.id.btn_dialog_type1);
                buttonType1.setBackgroundResource(backgroundRes);
                buttonType1
                        .setTtfName("EniTabLig.otf");
                buttonType1.setText(closeText);
                buttonType1.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // On success the inputs are emptied only when the user closes the dialog,
                        // so the sent values stay visible behind it until then.
                        if(success){
                            cardCodeField.setText("");
                            pointsField.setText("");
                        }
                            // Dismisses through the outer dialog field, which holds this dialog
                            // only until a later showMessageDialog call replaces it.
                            dialog.dismiss();
                    }
                });
            }
        };
        Bundle args = new Bundle();
        args.putString("key_fonts_message",
                "EniTabLig.otf");
        args.putString("key_message_string", message);
        args.putInt("key_icon_id", iconResId);
        args.putInt("key_layout_id", R.layout.dialog_type_1);
        dialog.setArguments(args);
        // Shown with a null tag, so it cannot later be found through the fragment manager by tag.
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Check whether the specified field is empty.
     * @param field the EditText containing the value
     *
     * @return true if the field is empty, false otherwise
     */
    private static boolean markFieldError(CustomFontEditText field){
        // Also sets the field's background: the error drawable when empty and the normal login
        // background otherwise, so a field that was fixed since the last click loses its red mark.
        boolean error = false;
        if(field.isEmpty()) {
            field.setBackgroundResource(R.drawable.bg_edittext_error);
            error = true;
        }else {
            field.setBackgroundResource(R.drawable.bg_white_login);
            error = false;
        }
        return error;
    }


    /*==================================================*
     * OVVERRIDE
     *==================================================*/

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.donate_points_fragment, container, false);

        donateButton = (Button) rootView.findViewById(R.id.btn_donate_points);
        cardCodeField = (CustomFontEditText) rootView.findViewById(R.id.card_code_donate_points);
        pointsField = (CustomFontEditText) rootView.findViewById(R.id.points_donate_points);
        errorContainer = rootView.findViewById(R.id.donate_points_error_container);
        donateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean error = false;
                // Uses |= instead of || so both fields are always checked and marked. Example: an
                // empty card code and a filled points field give error true, a red card field and
                // a white points field.
                error |= markFieldError(cardCodeField);
                error |= markFieldError(pointsField);

                // se ci sono errori
                errorContainer.setVisibility(View.GONE);
                // Empty fields get the same message and red button as a failed request, with
                // success false so nothing is cleared.
                if (error)
                    showResultDialog(R.string.msg_error_dialog_donate_points,
                            R.drawable.ico_popup_delete,
                            R.drawable.selector_red_button_dialog_type1,
                            false);
                // altrimenti, processo la richiesta
                else{
                    // Reached only when both fields are non-empty; the points value is sent as the
                    // typed text and is not parsed as a number here.
                    activity.showProgress(false);
                    // Every outcome calls activity.hideProgress() before its dialog, matching the
                    // showProgress(false) call made before the request. The request needs a
                    // login set with a token; arguments are site code, token, card code, then
                    // points.
                    ApiClient.getInstance(getActivity()).donatePoints(new DonatePointsCallback(uiHandler, activity, getFragmentManager()) {
                        // Passing true makes the close button clear both inputs.
                        @Override
                        public void onSuccess() {
                            activity.hideProgress();
                            showResultDialog(R.string.msg_success_dialog_donate_points,
                                    R.drawable.ico_popup_check,
                                    R.drawable.selector_green_button_dialog_type1,
                                    true);
                        }

                        // The status code is not shown; each status error gets the generic donate
                        // error message.
                        @Override
                        public void showStatusError(final int statusCode) {
                            activity.hideProgress();
                            showResultDialog(R.string.msg_error_dialog_donate_points,
                                    R.drawable.ico_popup_delete,
                                    R.drawable.selector_red_button_dialog_type1,
                                    false);
                        }

                        // Shows the server's own text, which is why it calls showMessageDialog and
                        // not showResultDialog.
                        @Override
                        public void showErrorMessage(final String errorMessage) {
                            activity.hideProgress();
                            showMessageDialog(errorMessage,
                                    R.drawable.ico_popup_delete,
                                    R.drawable.selector_red_button_dialog_type1,
                                    false);
                        }

                        // Exceptions also fall back to the generic message; the exception itself
                        // is neither shown nor logged here.
                        @Override
                        public void showException(final Throwable e) {
                            activity.hideProgress();
                            showResultDialog(R.string.msg_error_dialog_donate_points,
                                    R.drawable.ico_popup_delete,
                                    R.drawable.selector_red_button_dialog_type1,
                                    false);
                        }
                    }, SessionManager.getInstance().getSiteCode(),
                            SessionManager.getInstance().getLoginSet().getToken(),
                            cardCodeField.getText().toString(),
                            pointsField.getText().toString());
                }

            }
        });

        setupTouchToHideKeyboard(rootView);

        return rootView;
    }

}
