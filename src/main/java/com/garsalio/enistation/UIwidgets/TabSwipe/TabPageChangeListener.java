/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. Scroll callbacks update the strip's
 * position fields and indicator, and page selection can retitle the strip's activity action bar.
 * It reads and writes the strip's package-level fields directly, so strip.pager and
 * strip.tabsContainer must be set before events arrive.
 */
package com.garsalio.enistation.UIwidgets.TabSwipe;

import android.support.v4.view.ViewPager;

import java.util.Locale;

/**
 * Moves the strip's indicator to follow the pager, then forwards each event to strip.onPageChangeListener when
 * one is set.
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final PagerSlidingTabStrip strip;

    private TabPageChangeListener(final PagerSlidingTabStrip ptst) {
        strip = ptst;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    TabPageChangeListener(final PagerSlidingTabStrip ptst, final byte byte0) {
        this(ptst);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // When scrolling stops, the indicator snaps to the current item with no partial offset,
        // clearing any fraction left over from the last onPageScrolled.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            PagerSlidingTabStrip.scrollIndicatorTo(strip, strip.pager.getCurrentItem(), 0);
        }
        if (strip.onPageChangeListener != null) {
            strip.onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;
        // Converts the fractional offset into pixels of the tab at position: 0.25 of a 200 px tab
        // gives 50 px. invalidate then redraws the strip with the stored position and offset.
        PagerSlidingTabStrip.scrollIndicatorTo(strip, position, (int) (positionOffset * (strip.tabsContainer.getChildAt(position)).getWidth()));
        strip.invalidate();
        if (strip.onPageChangeListener != null) {
            strip.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(final int position) {
        if (strip.onPageChangeListener != null) {
            strip.onPageChangeListener.onPageSelected(position);
        }

        String titolo = "" + strip.pager.getAdapter().getPageTitle(strip.pager.getCurrentItem());
        titolo = titolo.toLowerCase(Locale.getDefault());
        new StringBuilder("TITOLO PAGERSLIDING...: ").append(titolo);

        // The action bar title is set only when the strip asks for it and has an activity; it
        // becomes the current page title in lower case under the default locale.
        if (strip.shouldSetActionBarTitle && strip.activity != null) {
            titolo = strip.pager.getAdapter().getPageTitle(strip.pager.getCurrentItem()) + "";
            strip.activity.getSupportActionBar().setTitle(titolo.toLowerCase(Locale.getDefault()));
        }
    }
}
