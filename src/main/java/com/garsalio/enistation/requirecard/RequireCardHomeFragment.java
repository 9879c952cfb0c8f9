package com.garsalio.enistation.requirecard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.fragments.OtpFragment;
import com.garsalio.enistation.util.FragmentNavigator;

/**
 * Entry screen of the require card section. Its next button opens step one with the step-one
 * title.
 */
public final class RequireCardHomeFragment extends BaseFragment {

	/**
	 * Factory for the fragment.
	 */
	public static RequireCardHomeFragment newInstance(String fromSection) {
		// The key "keyFromSection" must match the one read back in onAttach.
		RequireCardHomeFragment fragment = new RequireCardHomeFragment();
		Bundle args = new Bundle();
		args.putString("keyFromSection", fromSection);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The next button.
	 */
	private CustomFontButton nextButton;

	/**
	 * The section the fragment is opened from.
	 */
	private String fromSection;

	@Override
	 public boolean onBackPressed() {
		 super.onBackPressed();
		 boolean b = true;

		 // When opened from the OTP screen, Back shows the home screen instead of popping. The
		 // cast requires the host activity to be EniStation. Until onAttach has run, fromSection
		 // is null and Back pops.
		 if (fromSection != null && fromSection.equals(OtpFragment.TAG)) {
			((EniStation)getActivity()).showHome(false);
			b = false;
		 }
		 return b;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (getArguments() != null)
			fromSection = getArguments().getString("keyFromSection");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.require_card_home_fragment, container, false);
		
		nextButton = (CustomFontButton) rootView.findViewById(R.id.require_card_btn_next);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequireCardStep1Fragment fragment = RequireCardStep1Fragment.newInstance();
				FragmentNavigator.showFragment(getActivity(), RequireCardHomeFragment.this, fragment, true, R.string.step1_require_card_title_section);
			}
		});

		return rootView;
	}
}
