package com.garsalio.enistation.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garsalio.enistation.pages.PageFactory;

/**
 * ViewPager adapter whose pages are created by a page factory.
 */
public final class FragmentFactoryPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private FragmentActivity activity;
    private PageFactory fragmentFactory;

    /**
     * Constructor
     *
     * @param activity The activity used to resolve the titles
     * @param fm The fragment manager
     * @param fragmentFactory The factory that creates the pages
     */
    public FragmentFactoryPagerAdapter(final FragmentActivity activity, final FragmentManager fm, final PageFactory fragmentFactory) {
        // Being a state pager adapter, pages that leave the screen are destroyed, so createPage
        // may be called again for the same position.
        super(fm);
        this.activity = activity;
        this.fragmentFactory = fragmentFactory;
    }

    /**
     * Must be called before the pager first asks for the count. Until then titles is null and
     * getCount throws. The number of titles sets the page count, so the factory must handle every
     * index below it.
     */
    public void setTitles(final int[] titleIds) {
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
        return titles.length;
    }

    /**
     * Retrieves the Fragment to display for a given page.
     *
     * @param position The selected page
     * @return The fragment for that page
     */
    @Override
    public Fragment getItem(final int position) {
        // A new page comes from the factory for each call, in title order.
        return fragmentFactory.createPage(position);
    }

    /**
     * Retrieves the title of a page.
     *
     * @param position The selected page
     * @return The title of that page
     */
    @Override
    public CharSequence getPageTitle(final int position) {
        return titles[position];
    }
}
