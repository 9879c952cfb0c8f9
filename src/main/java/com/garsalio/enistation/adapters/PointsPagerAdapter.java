package com.garsalio.enistation.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garsalio.enistation.R;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.fragments.DonatePointsFragment;
import com.garsalio.enistation.fragments.PromoCodeFragment;

/**
 * ViewPager adapter for navigating between "give points" and "insert promo code".
 */
public final class PointsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Array order is page order. getItem must return the matching fragment at each index, and the
     * array length sets the page count.
     */
    private final int[] titleIds = new int[] { R.string.title_tab_give_points, R.string.title_tab_insert_promo_code };
    private String[] titles;
    private FragmentActivity activity;
    private BaseFragment parentFragment;

    /**
     * Constructor
     *
     * @param fragment The parent fragment
     * @param fm The fragment manager
     */
    public PointsPagerAdapter(final BaseFragment fragment, final FragmentManager fm) {
        super(fm);
        this.activity = fragment.getActivity();
        this.parentFragment = fragment;

        // Titles are resolved once here. The fragment must already be attached, or getActivity()
        // returns null and this loop throws.
        titles = new String[titleIds.length];
        for (int i = 0; i < titleIds.length; ++i) {
            titles[i] = activity.getResources().getString(titleIds[i]);
        }
    }

    /**
     * Retrieves the number of pages.
     *
     * @return The number of pages
     */
    @Override
    public int getCount() {
        return titleIds.length;
    }

    /**
     * Retrieves the Fragment to display for a given page.
     *
     * @param position The selected page
     * @return The fragment for that page
     */
    @Override
    public Fragment getItem(final int position) {
        // Positions other than 0 and 1 give null. getCount keeps the pager inside that range.
        BaseFragment page = null;

        switch (position) {
            case 0:
                page = DonatePointsFragment.newInstance();
                break;

            case 1:
                page = PromoCodeFragment.newInstance();
                break;

        }

        return page;
    }

    /**
     * Retrieves the title of a page.
     *
     * @param position The selected page
     * @return The title of that page
     */
    @Override
    public CharSequence getPageTitle(final int position) {
        // Throws outside 0..1; titles has exactly one entry per page.
        return titles[position];
    }
}
