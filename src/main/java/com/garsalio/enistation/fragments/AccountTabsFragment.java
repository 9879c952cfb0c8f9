/*
 * Shows the prize pages as swipeable tabs and reports which tab is on screen to analytics.
 * onCreateView inflates the shared tabs layout, sets a PrizesPagerAdapter backed by the child
 * fragment manager on the ViewPager, and binds the tab strip to that pager. onActivityCreated runs
 * after onCreateView, so the tab strip already exists when it attaches the page listener.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.TabSwipe.PagerSlidingTabStrip;
import com.garsalio.enistation.adapters.PrizesPagerAdapter;
import com.garsalio.enistation.analytics.AnalyticsTracker;

public class AccountTabsFragment extends BaseFragment{

    public static final String TAG = AccountTabsFragment.class.getSimpleName();

    private PrizesPagerAdapter adapter;
    private ViewPager pager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is kept across activity recreation, so onCreate is not called again
        // then and the prizes view is not tracked twice.
        setRetainInstance(true);

        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance().trackPrizes();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null state means first creation, so only that opening reports the first tab. Later
        // selections come from the listener below.
        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance().trackRedeemablePrizes();
        }

        // The listener goes into the strip's own field, not onto the pager. Position 0 reports
        // redeemable prizes, 1 reports requested prizes, and any other position reports nothing.
        tabStrip.onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        AnalyticsTracker.getInstance().trackRedeemablePrizes();
                        break;
                    case 1:
                        AnalyticsTracker.getInstance().trackRequestedPrizes();
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tabs_fragment, container, false);

        tabStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.tabs);
        tabStrip.setActivity(getActivity());

        pager = (ViewPager)rootView.findViewById(R.id.pager);
        adapter = new PrizesPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        tabStrip.notifyDataSetChanged();
        tabStrip.setViewPager(pager);


        return rootView;
    }

}
