/*
 * Shows the points pages as swipeable tabs. onCreateView inflates the shared tabs layout, sets a
 * PointsPagerAdapter backed by the child fragment manager on the ViewPager, and binds the tab
 * strip to that pager. Only the opening of the screen is tracked.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.TabSwipe.PagerSlidingTabStrip;
import com.garsalio.enistation.adapters.PointsPagerAdapter;
import com.garsalio.enistation.analytics.AnalyticsTracker;

public class HomeTabsFragment extends BaseFragment{

    public static final String TAG = HomeTabsFragment.class.getSimpleName();

    private PointsPagerAdapter adapter;
    private ViewPager pager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance stops onCreate from running again on recreation. The null-state
        // check also skips tracking when the fragment is restored.
        setRetainInstance(true);
        if (savedInstanceState == null) {

            AnalyticsTracker.getInstance().trackPointsManagement();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tabs_fragment, container, false);

        tabStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.tabs);
        tabStrip.setActivity(getActivity());

        pager = (ViewPager)rootView.findViewById(R.id.pager);
        adapter = new PointsPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        tabStrip.notifyDataSetChanged();
        tabStrip.setViewPager(pager);


        return rootView;
    }

}
