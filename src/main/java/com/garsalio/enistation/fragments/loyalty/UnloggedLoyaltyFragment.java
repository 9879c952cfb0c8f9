/*
 * Shows the loyalty area to a user who is not logged in. Each of three buttons opens another
 * fragment through FragmentNavigator: either the login screen, or a RegistrationFragment created
 * with argument 1 or 2 and a matching title.
 */
package com.garsalio.enistation.fragments.loyalty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.fragments.LoginFragment;
import com.garsalio.enistation.registration.RegistrationFragment;
import com.garsalio.enistation.util.FragmentNavigator;

public final class UnloggedLoyaltyFragment extends BaseFragment {

	private Button loginButton;
	private Button registrationButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Counted only on a fresh creation, not when the fragment is restored from saved state.
		if (savedInstanceState == null)
			AnalyticsTracker.getInstance().trackYouEni();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated root is cast to ScrollView, so the layout's top-level view must remain a
		// ScrollView.
		rootView = (ScrollView) inflater.inflate(R.layout.loyalty_area_unlogged_fragment, container, false);
		loginButton = (Button) rootView.findViewById(R.id.btn1LoyaltyUnlogged);
		registrationButton = (Button) rootView.findViewById(R.id.btn2LoyaltyUnlogged);

		loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LoginFragment loginFragment = new LoginFragment();
				FragmentNavigator.showFragment(getActivity(), UnloggedLoyaltyFragment.this, loginFragment, true, R.string.string_login);
			}
		});

		registrationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Argument 1 goes with the registration-with-card title. The third button uses 2
				// with the card-request title.
				RegistrationFragment registrationFragment = RegistrationFragment.newInstance(1);

				FragmentNavigator.showFragment(getActivity(), UnloggedLoyaltyFragment.this, registrationFragment, true, R.string.title_section_registration_with_card);
			}
		});
		// Looked up into a local variable rather than a field; only the listener set just below
		// refers to it.
		Button requestRegistrationButton = (Button) rootView.findViewById(R.id.btn3LoyaltyUnlogged);

		requestRegistrationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RegistrationFragment registrationFragment = RegistrationFragment.newInstance(2);

				FragmentNavigator.showFragment(getActivity(), UnloggedLoyaltyFragment.this, registrationFragment, true, R.string.title_section_registration_with_card_request);
			}
		});
		return rootView;
	}
}
