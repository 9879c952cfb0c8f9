/*
 * Builds the first step of the card request. onCreate creates one RequireCardRequest and one
 * step-2 fragment that receives it as an argument, and prepares two info dialogs from session
 * configuration. The view lets the user pick one of two products, stored on the request as "PA" or
 * "PV", and open either dialog. Next writes the product and hands the same request to the step-2
 * instance before navigating to it.
 */
package com.garsalio.enistation.requirecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.garsalio.enistation.R;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.WebViewDialog;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.model.request.RequireCardRequest;
import com.garsalio.enistation.util.FragmentNavigator;

/**
 * This is the first step fragment of the require card section.
 * It asks the user to choose the card product.
 */
public final class RequireCardStep1Fragment extends BaseFragment {
	
	public static RequireCardStep1Fragment newInstance() {
		return new RequireCardStep1Fragment();
	}
	
	/**
	 * Controls.
	 */
	RadioButton optionOneRadio;
	RadioButton optionTwoRadio;
	private ImageView infoOneIcon;
	private ImageView infoTwoIcon;
	private ImageView indicatorIcon;
	
	private Button nextButton;

	WebViewDialog residencePopUp;
	WebViewDialog availableStationPopUp;
	RequireCardStep2Fragment personalInfoFragment;
	
	// Models.
	RequireCardRequest request;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Tracked only on a fresh creation, so recreating the fragment from saved state does not
		// count a second request.
		if (savedInstanceState == null)
			AnalyticsTracker.getInstance().trackRequestCard();

		// Init models.
		request = new RequireCardRequest();
		// Step 2 reads this argument in its onAttach; the same object is also passed again through
		// setRequest on next.
		RequireCardStep2Fragment step = new RequireCardStep2Fragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("require_card_request", request);
		step.setArguments(bundle);
		personalInfoFragment = step;

		// The configuration map is null-checked before each lookup; without it the dialog gets an
		// empty string instead of content from the "ResidenceAddressPopUp" key.
		if (SessionManager.getInstance().getConfiguration() != null)
			residencePopUp = WebViewDialog.newInstance(SessionManager.getInstance().getConfiguration().get("ResidenceAddressPopUp"));
		else
			residencePopUp = WebViewDialog.newInstance("");

		if (SessionManager.getInstance().getConfiguration() != null)
			availableStationPopUp = WebViewDialog.newInstance(SessionManager.getInstance().getConfiguration().get("AvailableEniStationPopUp"));
		else
			availableStationPopUp = WebViewDialog.newInstance("");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Init root view.
		rootView = inflater.inflate(R.layout.step1_require_card_fragment, container, false);
		
		// Init controls.
		optionOneRadio = (RadioButton) rootView.findViewById(R.id.step1_require_card_opt1);
		optionTwoRadio = (RadioButton) rootView.findViewById(R.id.step1_require_card_opt2);
		infoOneIcon = (ImageView) rootView.findViewById(R.id.step1_require_card_info_opt1);
		infoTwoIcon = (ImageView) rootView.findViewById(R.id.step1_require_card_info_opt2);
		indicatorIcon = (ImageView) rootView.findViewById(R.id.require_card_ind1);
		nextButton = (Button) rootView.findViewById(R.id.step1_require_card_btn_next);

		// Init stuff.
		indicatorIcon.setEnabled(false);
		// This runs on every view creation and defaults the choice to option one and "PA"; the
		// restored radio state may then differ, so the product is read from the radios on next.
		optionOneRadio.setChecked(true);
		request.setProduct("PA");

		optionOneRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The two radios are kept exclusive here by hand: tapping option one leaves it
				// checked and so unchecks option two.
				optionTwoRadio.setChecked(!optionOneRadio.isChecked());
				request.setProduct("PA");
			}
		});

		optionTwoRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				optionOneRadio.setChecked(!optionTwoRadio.isChecked());
				request.setProduct("PV");
			}
		});

		infoOneIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The isShowing guard keeps repeated taps from showing the same dialog instance a
				// second time.
				if (!residencePopUp.isShowing())
					residencePopUp.show(getFragmentManager(), null);
			}
		});

		infoTwoIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!availableStationPopUp.isShowing())
					availableStationPopUp.show(getFragmentManager(), null);
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read again from the radios, so a restored radio state is what reaches the
				// request, not the "PA" default set above.
				request.setProduct(optionTwoRadio.isChecked() ? "PV" : "PA");
				personalInfoFragment.setRequest(request);
				// The same step-2 instance built in onCreate is shown on every press of next.
				FragmentNavigator.showFragment(getActivity(), RequireCardStep1Fragment.this, personalInfoFragment, true, R.string.step2_require_card_title_section);
			}
		});
		
		// Init default behaviors.
		setupTouchToHideKeyboard(rootView);
		
		return rootView;
	}
}
