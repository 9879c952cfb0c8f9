package com.garsalio.enistation.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garsalio.enistation.R;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.fragments.PrizesFragment;
import com.garsalio.enistation.fragments.RequiredPrizesFragment;

/**
 * ViewPager adapter for navigating between "prizes" and "required prizes".
 */
public final class PrizesPagerAdapter extends FragmentPagerAdapter{

    /**
     * Index 0 is available prizes and index 1 is required prizes. getItem must follow the same
     * order.
     */
    private final int[] titleIds = new int[] { R.string.available_prizes, R.string.required_prizes };
    private String[] titles;
    private FragmentActivity activity;
    private BaseFragment parentFragment;

    /**
     * Constructor
     *
     * @param fragment The parent fragment
     * @param fm The fragment manager
     */
    public PrizesPagerAdapter(final BaseFragment fragment, final FragmentManager fm) {
        super(fm);
        this.activity = fragment.getActivity();
        this.parentFragment = fragment;

        // Resolved once in the constructor, which needs an attached fragment so that getActivity()
        // is not null.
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
        // Only 0 and 1 produce a page; any other position returns null.
        BaseFragment page = null;

        switch (position) {
            case 0:
                page = PrizesFragment.newInstance();
                break;

            case 1:
                page = RequiredPrizesFragment.newInstance();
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
        // Valid only for positions below titleIds.length.
        return titles[position];
    }
}
