/*
 * Details step of the card request flow (step 5 layout). It collects job, gender, whether there
 * are children and their age bands, and campaign type, writes them into the shared
 * RequireCardRequest and hands it to RequireCardFragment. onAttach reads the request from the
 * arguments and builds the next fragment. onCreateView wires the views, installs the children
 * listener and prefills once from the session user data; onActivityCreated then overlays the state
 * written by onSaveInstanceState. The children radio group drives the enabled and checked state of
 * the four age check boxes.
 */
package com.garsalio.enistation.requirecard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.model.request.RequireCardRequest;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.util.FragmentNavigator;

public final class RequireCardDetailsFragment extends BaseFragment
{
    /**
     * Becomes true after the first onCreateView, so later view rebuilds on the same instance do
     * not overwrite the user's choices with session data.
     */
    private boolean dataLoaded = false;

    EditText jobInput;
    RadioGroup genderGroup;
    RadioGroup childrenGroup;
    RadioGroup campaignTypeGroup;
    CheckBox ageUntil5Check;
    CheckBox age6to10Check;
    CheckBox age11to15Check;
    CheckBox age16OverCheck;

    /**
     * Read from the "require_card_request" argument in onAttach or set through setRequest; the
     * next button writes every field of this step into it.
     */
    RequireCardRequest request;

    private Button nextButton;

    /**
     * Built in onAttach; it receives the request again through setCardRequest just before
     * navigation.
     */
    RequireCardFragment nextFragment;

    private View indicatorView;


    public void setRequest(RequireCardRequest request)
    {
        this.request = request;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The job text is restored from the PERSISTENCE_PROM_CODE key. Children must be restored
        // before the age boxes: check on childrenGroup can fire the listener, which clears every
        // age box unless the answer is yes, and the setChecked calls after it put the saved values
        // back.
        if (savedInstanceState!=null){
            jobInput.setText(savedInstanceState.getString("PERSISTENCE_PROM_CODE"));
            genderGroup.check(savedInstanceState.getInt("PERSISTENCE_GENDER"));
            childrenGroup.check(savedInstanceState.getInt("PERSISTENCE_CHILDREN"));
            ageUntil5Check.setChecked(savedInstanceState.getBoolean("PERSISTENCE_AGE_CHILDER_UNTIL_5"));
            age6to10Check.setChecked(savedInstanceState.getBoolean("PERSISTENCE_AGE_CHILDER_6_10"));
            age11to15Check.setChecked(savedInstanceState.getBoolean("PERSISTENCE_AGE_CHILDER_11_15"));
            age16OverCheck.setChecked(savedInstanceState.getBoolean("PERSISTENCE_AGE_CHILDER_16_OVER"));
            campaignTypeGroup.check(savedInstanceState.getInt("PERSISTENCE_CAMPAIGN_TYPE"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle b = getArguments();
        // Arguments override a request set earlier with setRequest.
        if(b!=null&&b.containsKey("require_card_request")){
            this.request = (RequireCardRequest) b.getSerializable("require_card_request");
        }

        // The next step gets the same request under the same key in its own arguments.
        RequireCardRequest request_ = request;
        RequireCardFragment fragment_ = new RequireCardFragment();

        Bundle nextStepArgs = new Bundle();
        nextStepArgs.putSerializable("require_card_request", request_);
        fragment_.setArguments(nextStepArgs);

        this.nextFragment = fragment_;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.step5_require_card_fragment,
                container, false);

        indicatorView = rootView.findViewById(R.id.require_card_ind5);
        nextButton = (Button) rootView.findViewById(R.id.step5_require_card_btn_next);

        jobInput = (EditText) rootView.findViewById(R.id.step5_require_card_job);

        genderGroup = (RadioGroup) rootView.findViewById(R.id.step5_require_card_gender_group);
        childrenGroup = (RadioGroup) rootView.findViewById(R.id.step5_require_card_children_group);
        campaignTypeGroup = (RadioGroup) rootView.findViewById(R.id.step5_require_card_campaign_type_group);
        ageUntil5Check = (CheckBox) rootView.findViewById(R.id.step5_require_card_age_children_until_5);
        age6to10Check = (CheckBox) rootView.findViewById(R.id.step5_require_card_age_children_6_10);
        age11to15Check = (CheckBox) rootView.findViewById(R.id.step5_require_card_age_children_11_15);
        age16OverCheck = (CheckBox) rootView.findViewById(R.id.step5_require_card_age_children_16_over);

        indicatorView.setEnabled(false);

        // Male is preselected, so gender has a value from the start; the prefill below can switch
        // it to female.
        genderGroup.check(R.id.step5_require_card_gender_male);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only an empty field maps to null; text made only of spaces is stored as it is.
                if (jobInput.getText().length() > 0) {
                    request.setJob(jobInput.getText().toString());
                } else {
                    request.setJob(null);
                }

                // Any state other than the male button, including no selection, is sent as "F".
                if (genderGroup.getCheckedRadioButtonId() == R.id.step5_require_card_gender_male)
                    request.setGender("M");
                else
                    request.setGender("F");

                // No selection counts as no children.
                request.setHasChildren(
                        childrenGroup.getCheckedRadioButtonId() == R.id.step5_require_card_children_yes
                );

                // The age flags are sent as the boxes stand; the children listener clears them
                // whenever the group changes to anything but yes.
                request.setAgeChildrenUntil5(ageUntil5Check.isChecked());
                request.setAgeChildren6_10(age6to10Check.isChecked());
                request.setAgeChildren11_15(age11to15Check.isChecked());
                request.setAgeChildren16over(age16OverCheck.isChecked());

                // Vehicle maps to "CAR" and truck to "TRUCK"; no selection or any other id gives
                // null.
                switch (campaignTypeGroup.getCheckedRadioButtonId()) {
                    case R.id.step5_require_card_campaign_type_vehicle:
                        request.setCampaignType("CAR");
                        break;

                    case R.id.step5_require_card_campaign_type_truck:
                        request.setCampaignType("TRUCK");
                        break;

                    default:
                        request.setCampaignType(null);
                        break;
                }

                nextFragment.setCardRequest(request);
                FragmentNavigator.showFragment(getActivity(), RequireCardDetailsFragment.this, nextFragment, true, R.string.step6_require_card_title_section);
            }
        });

        // Registered before the prefill so that the prefill's check call also sets the age boxes'
        // enabled state. Example: session data with no "S" in any age field checks "no", which
        // disables and clears all four boxes.
        childrenGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean children = (checkedId == R.id.step5_require_card_children_yes);

                ageUntil5Check.setEnabled(children);
                age6to10Check.setEnabled(children);
                age11to15Check.setEnabled(children);
                age16OverCheck.setEnabled(children);

                if (!children) {
                    ageUntil5Check.setChecked(false);
                    age6to10Check.setChecked(false);
                    age11to15Check.setChecked(false);
                    age16OverCheck.setChecked(false);
                }
            }
        });

        if (!dataLoaded) {
            // Any exception in the session lookup or the prefill is printed and ends the prefill
            // early; dataLoaded is still set afterwards, so it is not retried.
            try {
                GetUserData2015Response.Set set = SessionManager.getInstance().getUserData().getResult().getSet();

                if (set != null) {
                    if (set.getProfessione() != null)
                        jobInput.setText(set.getProfessione());

                    // The comparison is case-sensitive: any value other than "M" selects female,
                    // and null leaves the preselected male.
                    if (set.getSesso() != null) {
                        if (set.getSesso().equals("M"))
                            genderGroup.check(R.id.step5_require_card_gender_male);
                        else
                            genderGroup.check(R.id.step5_require_card_gender_female);
                    }

                    // Children count as present when any of the four age fields is exactly "S".
                    // Example: only the 6 to 10 field is "S", so "yes" is checked and, below, only
                    // age6to10Check is ticked.
                    boolean hasChildren = false;

                    if (set.getFigli0_5() != null && set.getFigli0_5().equals("S"))
                        hasChildren = true;
                    else if (set.getFigli6_10() != null && set.getFigli6_10().equals("S"))
                        hasChildren = true;
                    else if (set.getFigli11_15() != null && set.getFigli11_15().equals("S"))
                        hasChildren = true;
                    else if (set.getFigli16() != null && set.getFigli16().equals("S"))
                        hasChildren = true;

                    if (hasChildren)
                        childrenGroup.check(R.id.step5_require_card_children_yes);
                    else
                        childrenGroup.check(R.id.step5_require_card_children_no);

                    // Each age box mirrors its own field; because they are set after
                    // childrenGroup.check, they reflect the data whatever the listener did.
                    if (set.getFigli0_5() != null && set.getFigli0_5().equals("S"))
                        ageUntil5Check.setChecked(true);
                    else
                        ageUntil5Check.setChecked(false);

                    if (set.getFigli6_10() != null && set.getFigli6_10().equals("S"))
                        age6to10Check.setChecked(true);
                    else
                        age6to10Check.setChecked(false);

                    if (set.getFigli11_15() != null && set.getFigli11_15().equals("S"))
                        age11to15Check.setChecked(true);
                    else
                        age11to15Check.setChecked(false);

                    if (set.getFigli16() != null && set.getFigli16().equals("S"))
                        age16OverCheck.setChecked(true);
                    else
                        age16OverCheck.setChecked(false);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

        dataLoaded = true;

        setupTouchToHideKeyboard(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys pair one to one with onActivityCreated; radio groups are saved as the checked
        // button id, which is -1 when none is checked.
        outState.putString("PERSISTENCE_PROM_CODE", "" + jobInput.getText().toString());
        outState.putInt("PERSISTENCE_GENDER", genderGroup.getCheckedRadioButtonId());
        outState.putInt("PERSISTENCE_CHILDREN", childrenGroup.getCheckedRadioButtonId());
        outState.putBoolean("PERSISTENCE_AGE_CHILDER_UNTIL_5", ageUntil5Check.isChecked());
        outState.putBoolean("PERSISTENCE_AGE_CHILDER_6_10", age6to10Check.isChecked());
        outState.putBoolean("PERSISTENCE_AGE_CHILDER_11_15", age11to15Check.isChecked());
        outState.putBoolean("PERSISTENCE_AGE_CHILDER_16_OVER", age16OverCheck.isChecked());
        outState.putInt("PERSISTENCE_CAMPAIGN_TYPE", campaignTypeGroup.getCheckedRadioButtonId());
    }
}
