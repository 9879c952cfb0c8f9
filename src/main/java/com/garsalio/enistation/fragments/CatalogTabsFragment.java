/*
 * Hosts a ViewPager with one catalog tab and its tab strip hidden, and passes "YU" to
 * TabPagerAdapter through ArgumentProvider. onCreate sets the titles, onCreateView finds the pager
 * and strip, and onActivityCreated wires the adapter, so it relies on both having run first.
 * onResume shows the current page's title in lower case in the action bar.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.TabSwipe.PagerSlidingTabStrip;
import com.garsalio.enistation.adapters.ArgumentProvider;
import com.garsalio.enistation.adapters.TabPagerAdapter;
import com.garsalio.enistation.analytics.AnalyticsTracker;

import java.util.Locale;

public class CatalogTabsFragment extends BaseFragment implements ArgumentProvider {
    public static final String TAG = CatalogTabsFragment.class.getSimpleName();
    private int[] titles;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;


    @Override
    public final String getArgument() {
        return "YU";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), this);
        pagerAdapter.setTitles(titles);
        // Keeps every other page loaded. With the single title this gives 0, which ViewPager
        // treats as its minimum of 1.
        viewPager.setOffscreenPageLimit(titles.length-1);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setActivity(getActivity());
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Persist this fragment on configuration changes.
        setRetainInstance(true);
        // Always reset to the one catalog title, whether or not the fragment is being recreated.
        titles = new int[]{R.string.catalog};
        if (savedInstanceState != null) {
            savedInstanceState.getIntArray("title_array");
        }
        // when this fragment created if savedInstanceState is null fragment created now
        //otherwise fragment reinitialized from savedInstanceState
        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance().trackPrizeCategories();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tabs_fragment, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabStrip.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Indexes titles by the pager position, so titles needs an entry for every page. For
        // example, page 0 gives the catalog string lower-cased in the device locale. The cast
        // below requires an ActionBarActivity host.
        String titleForCurrentTab = getActivity().getResources().getString(titles[viewPager.getCurrentItem()]).toLowerCase(Locale.getDefault());
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(titleForCurrentTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("title_array", titles);
    }
}
