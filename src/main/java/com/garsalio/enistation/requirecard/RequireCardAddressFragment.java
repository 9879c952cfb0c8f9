/*
 * Address step of a multi-step card request flow (it inflates the step 3 layout). It collects
 * street, house number, zip code, province and district for the RequireCardRequest and hands that
 * request to RequireCardPromoFragment. onAttach reads the request from the arguments and prepares
 * the next fragment. onCreateView wires the fields, builds the province and district adapters off
 * the UI thread and prefills once from the session's user data; onActivityCreated then overlays
 * any saved instance state. The submit button either calls the inherited saveAddress or, when the
 * inherited saving flag is false, writes the fields into the request and navigates on.
 */
package com.garsalio.enistation.requirecard;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.garsalio.enistation.R;
import com.garsalio.enistation.adapters.DistrictAutoCompleteAdapter;
import com.garsalio.enistation.adapters.ProvinceAdapter;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.fragments.AddressFormFragment;
import com.garsalio.enistation.fragments.ValidationResult;
import com.garsalio.enistation.model.ProvinceAbbreviationsBucket;
import com.garsalio.enistation.model.ZipCodeInfoBucket;
import com.garsalio.enistation.model.request.RequireCardRequest;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.util.FragmentNavigator;
import com.garsalio.enistation.util.InputValidator;

final public class RequireCardAddressFragment extends AddressFormFragment
{
    /**
     * Becomes true after the first onCreateView on this instance, so a view rebuilt later on the
     * same fragment keeps the user's edits instead of being prefilled again from session data.
     */
    private boolean userDataLoaded = false;

    EditText addressInput;
    EditText addressNumberInput;
    EditText zipCodeInput;
    AutoCompleteTextView provinceInput;
    AutoCompleteTextView districtInput;

    private Button submitButton;

    /**
     * The request shared along the flow: it comes from the "require_card_request" argument in
     * onAttach or from setRequest, and submit writes the address into it.
     */
    RequireCardRequest request;
    /**
     * Created in onAttach with the request as it was at attach time; submit passes the current
     * request to it again through setRequest before navigating.
     */
    RequireCardPromoFragment nextFragment;
    private View indicatorView;
    /**
     * Built from the activity in onAttach; used together with zipCodeInfo on submit to turn the
     * province and district text into the stored province value.
     */
    ProvinceAbbreviationsBucket provinceAbbreviations;
    ZipCodeInfoBucket zipCodeInfo;

    /**
     * If the fragment is attached afterwards with a "require_card_request" argument, onAttach
     * overwrites the value set here.
     */
    public void setRequest(RequireCardRequest request)
    {
        this.request = request;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so these restored texts override the session
        // prefill; the keys must match those written in onSaveInstanceState.
        if (savedInstanceState!=null){
            addressInput.setText(savedInstanceState.getString("persistence_address"));
            addressNumberInput.setText(savedInstanceState.getString("persistence_address_number"));
            zipCodeInput.setText(savedInstanceState.getString("persistence_zip_code"));
            provinceInput.setText(savedInstanceState.getString("persistence_address_province"));
            districtInput.setText(savedInstanceState.getString("persistence_ADDRESS_DISTRICT"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments take precedence over any request set earlier through setRequest.
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("require_card_request")) {
            request = (RequireCardRequest) extras.getSerializable("require_card_request");
        }

        provinceAbbreviations = new ProvinceAbbreviationsBucket(activity);
        zipCodeInfo = new ZipCodeInfoBucket(activity);

        // The next step receives the same request under the same key, so its own onAttach finds it
        // there.
        RequireCardRequest request_ = request;
        RequireCardPromoFragment fragment_ = new RequireCardPromoFragment();

        Bundle nextStepArgs = new Bundle();
        nextStepArgs.putSerializable("require_card_request", request_);
        fragment_.setArguments(nextStepArgs);

        this.nextFragment = fragment_;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.step3_require_card_fragment,
                container, false);

        addressInput = (EditText) rootView.findViewById(R.id.profile_personal_info_input_address);
        addressNumberInput = (EditText) rootView.findViewById(R.id.profile_personal_info_input_address_number);
        zipCodeInput = (EditText) rootView.findViewById(R.id.profile_personal_info_input_address_zip_code);
        provinceInput = (AutoCompleteTextView) rootView.findViewById(R.id.profile_personal_info_input_address_province);
        districtInput = (AutoCompleteTextView) rootView.findViewById(R.id.profile_personal_info_input_address_district);
        submitButton = (Button) rootView.findViewById(R.id.profile_personal_submit_button);
        indicatorView = rootView.findViewById(R.id.require_card_ind3);

        // This class only ever sets saving to true, here and in the watcher below; the branch that
        // fills the request and moves on runs only when it is false.
        saving = true;

        indicatorView.setEnabled(false);

        InputValidator.addLiveValidation(addressInput);
        InputValidator.addLiveValidation(addressNumberInput);
        InputValidator.addLiveValidation(zipCodeInput);
        InputValidator.addLiveValidation(provinceInput);
        InputValidator.addLiveValidation(districtInput);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean fieldsEmpty = false;

                // The non-short-circuit |= makes all five highlightIfInvalid calls run, so every
                // invalid field is marked at once rather than only the first; any true result
                // makes the form invalid.
                fieldsEmpty |= highlightIfInvalid(addressInput);
                fieldsEmpty |= highlightIfInvalid(addressNumberInput);
                fieldsEmpty |= highlightIfInvalid(zipCodeInput);
                fieldsEmpty |= highlightIfInvalid(provinceInput);
                fieldsEmpty |= highlightIfInvalid(districtInput);

                // Check field integrity
                int resultCode = fieldsEmpty ? ValidationResult.INVALID : ValidationResult.VALID;

                switch (resultCode) {
                    case ValidationResult.INVALID:
                        BaseDialogFragment dialog = createEmptyFieldsDialog();
                        dialog.show(
                                getFragmentManager(), null
                        );
                        break;

                    default:
                        if (saving) {
                            saveAddress(districtInput, addressInput, addressNumberInput, zipCodeInput);
                        } else {
                            request.setResidenceAddress(addressInput.getText().toString());
                            request.setResidenceAddressNumber(addressNumberInput.getText().toString());
                            request.setResidenceZipCode(zipCodeInput.getText().toString());

                            // The province is not stored as typed: it is resolved through
                            // provinceAbbreviations from the province text, the district text and
                            // zipCodeInfo.
                            String selectedProvinciaResidenza = provinceAbbreviations.getProvinceAbbreviation(
                                    provinceInput.getText().toString(),
                                    districtInput.getText().toString(),
                                    zipCodeInfo
                            );

                            request.setResidenceProvince(selectedProvinciaResidenza);

                            request.setResidencePlace(districtInput.getText().toString());
                            // The next fragment already holds the request from its attach-time
                            // arguments; setting it again hands over the instance just filled.
                            nextFragment.setRequest(request);
                            FragmentNavigator.showFragment(getActivity(), RequireCardAddressFragment.this, nextFragment, true, R.string.step4_require_card_title_section);
                        }

                        break;
                }

            }
        });

        // One watcher, shared by the address, number and district fields, sets saving on any edit;
        // the zip code and province fields are not watched. Programmatic setText, as in the
        // prefill below, also fires it.
        TextWatcher saveWatcher = new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { saving = true; }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { saving = true; }
            @Override public void afterTextChanged(final Editable s) { saving = true; }
        };
        addressInput.addTextChangedListener(saveWatcher);
        addressNumberInput.addTextChangedListener(saveWatcher);
        districtInput.addTextChangedListener(saveWatcher);

        // The adapters are constructed on a background thread and attached in onPostExecute on the
        // UI thread; until then the province and district fields offer no suggestions.
        new AsyncTask<Void, Void, Void>() {

            private ProvinceAdapter provinceAdapter;
            private DistrictAutoCompleteAdapter districtAdapter;

            @Override
            protected Void doInBackground(Void[] params) {
                provinceAdapter = new ProvinceAdapter(getActivity());
                districtAdapter = new DistrictAutoCompleteAdapter(getActivity());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                provinceInput.setAdapter(provinceAdapter);
                districtInput.setAdapter(districtAdapter);
                // Each change of province text is forwarded to the district adapter so district
                // suggestions follow the province; because this listener is added only once the
                // adapters exist, province text set before then does not reach it.
                provinceInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        districtAdapter.setProvince(s.toString());
                    }
                });
            }
        }.execute();

        // The prefill runs only on the first view creation, and each value is applied only when
        // present, so null fields leave the inputs as inflated.
        if (!userDataLoaded) {
            GetUserData2015Response.Set set = SessionManager.getInstance().getUserData().getResult().getSet();

            if (set != null) {
                if (set.getIndirizzo() != null)
                    addressInput.setText(set.getIndirizzo());

                if (set.getCivico() != null)
                    addressNumberInput.setText(set.getCivico());

                if (set.getCap() != null)
                    zipCodeInput.setText(set.getCap());

                // Province and city are also skipped when blank: " " becomes "" after removing
                // spaces, length 0, so the field is left untouched.
                if (set.getProvincia() != null && set.getProvincia().replace(" ", "").length() > 0)
                    provinceInput.setText(set.getProvincia());

                if (set.getCitta() != null && set.getCitta().replace(" ", "").length() > 0)
                    districtInput.setText(set.getCitta());
            }
        }

        // Set even when the session had no data set, so later view creations do not try again.
        userDataLoaded = true;

        setupTouchToHideKeyboard(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Concatenating with "" turns each Editable into a String; the keys pair with those read
        // in onActivityCreated.
        outState.putString("persistence_address", "" + addressInput.getText());
        outState.putString("persistence_address_number", "" + addressNumberInput.getText());
        outState.putString("persistence_zip_code", "" + zipCodeInput.getText());
        outState.putString("persistence_address_province", "" + provinceInput.getText());
        outState.putString("persistence_ADDRESS_DISTRICT", "" + districtInput.getText());
    }
}
