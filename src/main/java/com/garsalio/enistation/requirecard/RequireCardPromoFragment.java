/*
 * Promotion code step (step 4 layout) of the card request flow. It takes an optional promo code,
 * checks its length, stores it in the shared RequireCardRequest and passes the request on to
 * RequireCardDetailsFragment. onAttach reads the request from the arguments, prepares the next
 * fragment and builds an alert dialog; the next button either advances or marks the field and
 * shows that dialog.
 */
package com.garsalio.enistation.requirecard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garsalio.enistation.R;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.model.request.RequireCardRequest;
import com.garsalio.enistation.util.FragmentNavigator;

public final class RequireCardPromoFragment extends BaseFragment {
    RequireCardRequest request;
    EditText promoCodeInput;
    private Button nextButton;
    RequireCardDetailsFragment nextFragment;
    private View indicatorView;
    /**
     * Alert for a code of the wrong length, first built in onAttach and rebuilt on demand by the
     * next button.
     */
    BaseDialogFragment dialog;

    /**
     * Builds a fresh dialog on each call and replaces the field; its single button dismisses
     * whichever dialog the field holds at click time. The arguments choose the layout, the
     * not-valid-data message, the alert icon and the message font.
     */
    void createDialog() {

        dialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View V) {
                CustomFontButton b = (CustomFontButton) V.findViewById(R.id.btn_dialog_type1);
                b.setTtfName("EniTabLig.otf");
                b.setText(R.string.string_confirm);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        };
        Bundle b = new Bundle();
        b.putString("key_fonts_message",
                "EniTabLig.otf"
        );
        b.putInt("key_layout_id", R.layout.dialog_type_1);
        b.putInt("key_message_id", R.string.not_valid_data);
        b.putInt("key_icon_id", R.drawable.ico_popup_alert);
        dialog.setArguments(b);
    }

    public void setRequest(RequireCardRequest request)
    {
        this.request = request;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState!=null){
            promoCodeInput.setText(savedInstanceState.getString("PERSISTENCE_PROM_CODE"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments override a request set earlier with setRequest; the next step receives the
        // same request under the same key.
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("require_card_request")) {
            request = (RequireCardRequest) extras.getSerializable("require_card_request");
        }

        RequireCardRequest request_ = request;
        RequireCardDetailsFragment fragment_ = new RequireCardDetailsFragment();

        Bundle nextStepArgs = new Bundle();
        nextStepArgs.putSerializable("require_card_request", request_);
        fragment_.setArguments(nextStepArgs);

        this.nextFragment = fragment_;

        /**
         * Init Dialog
         * */
        createDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.step4_require_card_fragment,
                container, false);

        promoCodeInput = (EditText) rootView.findViewById(R.id.step4_require_card_prom_code_field);
        nextButton = (Button) rootView.findViewById(R.id.step4_require_card_next_btn);

        indicatorView = rootView.findViewById(R.id.require_card_ind4);

        indicatorView.setEnabled(false);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Spaces are removed only for the length check: a code that is empty or exactly 13
                // characters after removal passes. Example: "123 456 789 0123" strips to 13
                // characters and is accepted, while "12345" is rejected.
                String trimmedFieldValue = promoCodeInput.getText().toString().replace(" ", "");

                if (trimmedFieldValue.length() == 0 || trimmedFieldValue.length() == 13) {
                    promoCodeInput.setBackgroundResource(R.drawable.bg_white_login);

                    // The raw text is stored, spaces included, so " " passes the check (0
                    // characters after stripping) yet is stored as " "; only a truly empty field
                    // gives null.
                    if (promoCodeInput.getText().length() > 0) {
                        request.setPromotionCode(promoCodeInput.getText().toString());
                    } else {
                        request.setPromotionCode(null);
                    }

                    nextFragment.setRequest(request);
                    FragmentNavigator.showFragment(getActivity(), RequireCardPromoFragment.this, nextFragment, true, R.string.step5_require_card_title_section);
                } else {
                    promoCodeInput.setBackgroundResource(R.drawable.bg_edittext_error);

                    // A new dialog is built while there is none or the current one reports that it
                    // is showing, so show is called on an instance that is not already on screen.
                    while (dialog == null || dialog.isShowing())
                        createDialog();

                    dialog.show(getFragmentManager(), null);
                }
            }
        });

        setupTouchToHideKeyboard(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key matches the one read in onActivityCreated.
        outState.putString("PERSISTENCE_PROM_CODE", "" + promoCodeInput.getText());
    }
}
