/*
 * Shows the promotions for one site in a list. newInstance stores the site id in the fragment
 * arguments, onCreate reads it back, and onCreateView builds the list with a footer spacer and an
 * adapter and then starts the request. The callback hides the progress indicator and hands the
 * loaded array to the adapter.
 */
package com.garsalio.enistation.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.adapters.PromotionsAdapter;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.PromotionsCallback;
import com.garsalio.enistation.model.response.Promotion;

import java.util.Arrays;

public class PromotionsFragment extends  BaseFragment {

	private String siteId;
	PromotionsAdapter adapter;
	/**
	 * The id travels in the arguments Bundle, which the framework restores when it recreates the
	 * fragment, rather than in a constructor.
	 */
	public static PromotionsFragment newInstance(String id) {

		PromotionsFragment f = new PromotionsFragment();

		// Supply the site id as an argument.
		Bundle args = new Bundle();
		args.putString("site_id", id);

		f.setArguments(args);
		return f;

	}

	private ListView promotionList;

	public static final String TAG = PromotionsFragment.class.getSimpleName();

	public final String getSiteId() {
		return siteId;
	}


	
	/**
	 * Initializes fragment and states
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState == null) AnalyticsTracker.getInstance().trackPromotions();
		// Reading the arguments here requires the fragment to have been created through
		// newInstance.
		siteId = getArguments().getString("site_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.promotions_list_fragment, container, false);
		promotionList = (ListView) rootView.findViewById(R.id.promotion_list);
		View footerView = new View(getActivity());
		// The footer is a transparent spacer 20 pixels high, leaving empty room below the last
		// promotion.
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
		footerView.setBackgroundColor(Color.TRANSPARENT);
		promotionList.addFooterView(footerView);
		// Progress is shown before the request. The only callback method shown here that hides it
		// is onPromotionsLoaded.
		activity.showProgress(false);

		adapter = new PromotionsAdapter(this, activity);
		promotionList.setAdapter(adapter);
		// A new request starts each time the view is created, so recreating the view loads the
		// promotions again.
		ApiClient.getInstance(getActivity().getApplicationContext()).getPromotions(new PromotionsCallback(new Handler(), activity, getActivity().getSupportFragmentManager()) {

			@Override
			public void onPromotionsLoaded(Promotion[] list) {
				activity.hideProgress();

				// Arrays.asList wraps the array in a fixed-size list backed by it, and the adapter
				// receives that list.
				adapter.setPromotions(Arrays.asList(list));

			}

		}, siteId);
		
		return rootView;

	}


}
