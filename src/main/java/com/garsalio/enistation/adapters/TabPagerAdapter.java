/*
 * Pages tabs of category list fragments whose titles come from string resources. setTitles must be
 * called before the pager asks for the count, because titles stays null until then. Every page,
 * whatever its position, gets a new CategoryListFragment built from the ArgumentProvider's value
 * at that moment.
 */
package com.garsalio.enistation.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garsalio.enistation.fragments.CategoryListFragment;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * The activity used to resolve the tab titles.
	 */
	private FragmentActivity activity;

	private String[] titles;

    private ArgumentProvider argumentProvider;

	public TabPagerAdapter(final FragmentActivity activity, final FragmentManager fragmentManager, ArgumentProvider argumentProvider) {
		super(fragmentManager);
		this.activity = activity;

        this.argumentProvider = argumentProvider;
	}

	public void setTitles(int[] tabTitleResourceIds) {

		titles = new String[tabTitleResourceIds.length];
		for (int k = 0; k < tabTitleResourceIds.length; k++)
			titles[k] = activity.getResources().getString(tabTitleResourceIds[k]);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(final int position) {
		return CategoryListFragment.newInstance(argumentProvider.getArgument());
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		return titles[position];
	}
}
