/*
 * Shows the logged-in user's loyalty area. It loads the points balance through ApiClient into
 * pointsText and wires six buttons. Five of the buttons open another fragment through
 * FragmentNavigator with true and a title string; the footer button logs the user out. The balance
 * text starts as "-" and goes back to "-" on every error callback. The history button passes on
 * whatever pointsText shows at click time, so it can pass "-" before the balance arrives.
 */
package com.garsalio.enistation.fragments.loyalty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.CustomFontTextView;
import com.garsalio.enistation.fragments.AccountTabsFragment;
import com.garsalio.enistation.fragments.BankStatementFragment;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.fragments.HomeTabsFragment;
import com.garsalio.enistation.fragments.PasswordConfirmFragment;
import com.garsalio.enistation.fragments.PointsHistoryFragment;
import com.garsalio.enistation.fragments.ProfileTabsFragment;
import com.garsalio.enistation.api.request.PointsBalanceCallback;
import com.garsalio.enistation.model.response.PointsBalance;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.FragmentNavigator;

import java.text.DecimalFormat;

public final class LoggedLoyaltyFragment extends BaseFragment
{
	private View historyButton;
	private View prizesButton;
	private View pointsManagerButton;
	private View profileButton;
	private View bankStatementButton;
	CustomFontTextView pointsText;
	private View footerMenuButton;
	/**
	 * Formats the balance with digit grouping and no fraction digits, using the default locale's
	 * separators. For example, 12345 becomes 12,345 under an English locale, and 12345.6 is
	 * rounded to 12,346.
	 */
	final DecimalFormat pointsFormat = new DecimalFormat("#,###");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Tracking runs only on a fresh creation. A recreation from saved state passes a non-null
		// bundle and is not counted again.
		if (savedInstanceState == null)
			AnalyticsTracker.getInstance().trackYouEni();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.loyalty_area_logged_fragment, container, false);

		// All views are looked up in the inflated layout before any listener is attached. The
		// history button reads pointsText, and the balance callback writes it.
		pointsText = (CustomFontTextView) rootView.findViewById(R.id.points_loyalty_logged);
		historyButton = rootView.findViewById(R.id.btnHistoryPointsLoyAreaLogged);
		prizesButton = rootView.findViewById(R.id.btnPrizesLoyAreaLogged);
		pointsManagerButton = rootView.findViewById(R.id.btnPointsManagerLoyAreaLogged);
		profileButton = rootView.findViewById(R.id.btnProfileLoyAreaLogged);
		bankStatementButton = rootView.findViewById(R.id.btnBankStatementLoyAreaLogged);
		footerMenuButton = rootView.findViewById(R.id.btn_footer_sliding_menu);

		historyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passes the current text of pointsText, either the formatted balance or the "-"
				// placeholder, rather than a raw number.
				PointsHistoryFragment f = PointsHistoryFragment.newInstance(pointsText.getText().toString());
				FragmentNavigator.showFragment(getActivity(), LoggedLoyaltyFragment.this, f, true, R.string.history_points_loyalty_logged);
			}
		});

		prizesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AccountTabsFragment f = new AccountTabsFragment();

				FragmentNavigator.showFragment(getActivity(), LoggedLoyaltyFragment.this, f, true, R.string.prizes_loyalty_logged);
			}
		});

		pointsManagerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HomeTabsFragment f = new HomeTabsFragment();

				FragmentNavigator.showFragment(getActivity(), LoggedLoyaltyFragment.this, f, true, R.string.points_manager_loyalty_logged);
			}
		});

		bankStatementButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With stored credentials and the offline-cards flag set, the user goes through
				// PasswordConfirmFragment first, which is given BankStatementFragment.TAG as its
				// target. Otherwise the bank statement opens directly.
				if(SessionManager.hasCredentials(getActivity()) && SessionManager.getInstance().isOfflineCardsDialogShown())
				{
					FragmentNavigator.showFragment(getActivity(), LoggedLoyaltyFragment.this, PasswordConfirmFragment.newInstance(BankStatementFragment.TAG), true,
							R.string.password_confirm);
				}
				else
				{
					BankStatementFragment f = new BankStatementFragment();
					FragmentNavigator.showFragment(getActivity(), LoggedLoyaltyFragment.this, f, true, R.string.bank_statement_loyalty_logged);
				}
			}
		});

		profileButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ProfileTabsFragment f = new ProfileTabsFragment();

				FragmentNavigator.showFragment(getActivity(), LoggedLoyaltyFragment.this, f, true, R.string.personal_profile);
			}
		});

		footerMenuButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The logout event is tracked before logout(true) is called.
				AnalyticsTracker.getInstance().trackLogOut();
				((EniStation)getActivity()).logout(true);
			}
		});

		// Placeholder shown until the balance callback answers. The request is sent again on every
		// view creation.
		pointsText.setText("-");
		ApiClient.getInstance(getActivity()).getPointsBalance(new PointsBalanceCallback(uiHandler, activity, getFragmentManager())
		{
			@Override
			public void showStatusError(int SERVICE_STATUS_ERROR)
			{
				// Each failure path hides the activity's progress indicator and puts the
				// placeholder back.
				activity.hideProgress();
				pointsText.setText("-");
			}

			@Override
			public void onPointsBalanceLoaded(final PointsBalance response)
			{
				if(response != null){
					// The balance arrives as text and is parsed with Float.valueOf before
					// formatting. A null response leaves the placeholder in place.
					pointsText.setText(pointsFormat.format(Float.valueOf(response.getBalance())));
				}
			}

			@Override
			public void showErrorMessage(final String errorMessage)
			{
				activity.hideProgress();
				pointsText.setText("-");
			}

			@Override
			public void showException(final Throwable throwable)
			{
				activity.hideProgress();
				pointsText.setText("-");
			}
		});
		return rootView;
	}
}
