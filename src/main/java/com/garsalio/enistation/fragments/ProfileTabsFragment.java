/*
 * Builds the profile screen as a ViewPager with sliding tabs, and also serves as the PageFactory
 * that creates each page's fragment by position. onCreateView binds the pager and tab strip.
 * onActivityCreated then gives a FragmentFactoryPagerAdapter its titles, and the site reported by
 * SessionManager decides how many: three tabs for "YU" and two for any other site. Only on "YU"
 * does the tab strip get a listener that records analytics events when the info or cards page is
 * selected.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.TabSwipe.PagerSlidingTabStrip;
import com.garsalio.enistation.adapters.FragmentFactoryPagerAdapter;
import com.garsalio.enistation.pages.PageFactory;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.background.SessionManager;

/**
 * Implements the profile fragment, with various tabs (personal info, cards, modify credentials...)
 */
public class ProfileTabsFragment extends BaseFragment implements PageFactory {

    public static final String TAG = ProfileTabsFragment.class.getSimpleName();

    /**
     * array contains id strings for all tab titles, for YU
     */
    static final int[] allTabTitles = {R.string.profile_info, R.string.profile_cards,
            R.string.profile_mod_credentials};

    /**
     * array contains id strings for basic tab titles:
     * it is nothing but allTabTitles excluded mod_credentials
     */
    private static final int[] basicTabTitles = {R.string.profile_info, R.string.profile_cards};

    /**
     * The adapter that provides pages according to created fragments
     */
    private FragmentFactoryPagerAdapter pagerAdapter;

    /**
     * Pager widget, which handles animation and allows swiping horizontally to access previous and
     * next Fragments
     */
    private ViewPager pager;

    /**
     * Sliding tabs that let user navigate to different pages
     */
    private PagerSlidingTabStrip tabStrip;

    /**
     * Called by the adapter for each position. Any position other than 0, 1 or 2 returns null.
     */
    @Override
    @UiThread
    public final Fragment createPage(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Personal information page
                fragment = new ProfilePersonalInfoFragment();
                break;

            case 1:
                // User's loyalty cards page
                fragment = ProfileCardsFragment.newInstance(pager);
                break;

            case 2:
                // Credentials modification page
                fragment = new ModifyCredentialsFragment();
                break;

            default:
                break;
        }

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pagerAdapter = new FragmentFactoryPagerAdapter(getActivity(), getChildFragmentManager(), this);
        // The site value decides the tab set. Its equals is called on the value returned by the
        // session, so that value must be non-null.
        if (SessionManager.getInstance().getLoginSet().getSiteCorrect().equals("YU")) {
            if (savedInstanceState == null) {
                AnalyticsTracker.getInstance().trackProfileInfo();
            }

            pagerAdapter.setTitles(allTabTitles);
            // With a limit of length minus 1, every page stays alive while any page is shown. For
            // three tabs the limit is 2.
            pager.setOffscreenPageLimit(allTabTitles.length - 1);

            // Assigned directly to the strip's field. For other sites no listener is set, so no
            // per-page events are sent.
            tabStrip.onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public final void onPageSelected(int position) {
                    // The positions are found by searching the title array rather than being
                    // fixed. With the current order, info resolves to 0 and cards to 1, and the
                    // credentials page at 2 sends nothing.
                    int pageIndexOfInfo = -1;

                    for (int i = 0; i < allTabTitles.length; i++) {
                        if (allTabTitles[i] == R.string.profile_info) {
                            pageIndexOfInfo = i;
                            break;
                        }
                    }

                    int pageIndexOfCards = -1;

                    for (int i = 0; i < allTabTitles.length; i++) {
                        if (allTabTitles[i] == R.string.profile_cards) {
                            pageIndexOfCards = i;
                            break;
                        }
                    }

                    if (position == pageIndexOfInfo) {
                        AnalyticsTracker.getInstance().trackProfileInfo();
                    } else if (position == pageIndexOfCards) {
                        AnalyticsTracker.getInstance().trackOwnCards();
                    }
                }
            };
        } else {
            pagerAdapter.setTitles(basicTabTitles);
            pager.setOffscreenPageLimit(basicTabTitles.length - 1);
        }
        // Titles and the offscreen limit are set on the adapter and pager before the adapter is
        // attached.
        pager.setAdapter(pagerAdapter);

        tabStrip.setActivity(getActivity());

        // The strip is bound after the pager has its adapter, so it can read the page titles.
        tabStrip.setViewPager(pager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes. The null check means
        // the profile event is sent only when the fragment is first created.
        setRetainInstance(true);

        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance().trackPersonalProfile();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tabs_fragment, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
