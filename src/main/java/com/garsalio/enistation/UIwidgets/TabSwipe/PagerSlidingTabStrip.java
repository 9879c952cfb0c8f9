/*
 * Builds one TextView tab per pager page inside a horizontal LinearLayout and draws a coloured
 * line under the current tab in onDraw. The position and fractional offset that drive the line
 * live in package-visible fields, shared with code in this package such as the
 * TabPageChangeListener that receives this strip. notifyDataSetChanged resets them from the pager.
 * No tabs appear until setViewPager supplies a pager with an adapter.
 */
package com.garsalio.enistation.UIwidgets.TabSwipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager, titled with the adapter's page titles. Tapping a tab
 * shows its page; an indicator line under the tabs follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    final LinearLayout tabsContainer;
    ViewPager pager;
    /** Told of every page change after the strip has followed it. */
    public ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Index of the tab the line starts from; currentPositionOffset is the fraction of the way it
     * has moved towards the next tab.
     */
    int currentPosition;
    float currentPositionOffset;
    /** The action bar title follows the page title while an activity is set. */
    boolean shouldSetActionBarTitle = true;
    /**
     * Null until setActivity.
     */
    ActionBarActivity activity;

    /**
     * Receives the pager's page-change callbacks once setViewPager installs it.
     */
    private final TabPageChangeListener pageListener = new TabPageChangeListener(this, (byte) 0);
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;

    public PagerSlidingTabStrip(final Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width when the tabs need less room than that.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator line would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // 3 dp in pixels, so 6 px at density 2; tabPadding converts 12 dp the same way.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.rgb(0xFF, 0xCC, 0x00));
    }

    public void setActivity(final Activity activity) {
        // Throws ClassCastException unless the activity is an ActionBarActivity.
        this.activity = (ActionBarActivity) activity;
    }

    public void setViewPager(final ViewPager pager) {
        this.pager = pager;
        // Replaces any page-change listener the pager had.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter; does nothing before setViewPager.
     */
    public void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        // Old tabs and their click listeners are dropped before the new ones are built.
        tabsContainer.removeAllViews();
        final int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page.
            final int position = i;
            final TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1, so the tabs share the row width equally.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // The line restarts at the pager's current page with no offset.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        invalidate();
    }

    /**
     * Scrolls the strip so that the tab at position, moved on by offset pixels, stands at the left
     * edge.
     */
    static void scrollIndicatorTo(final PagerSlidingTabStrip strip, final int position, final int offset) {
        if (strip.tabsContainer.getChildCount() == 0) {
            return;
        }
        // Example: tab left 300 and offset 20 scroll to x 320, which HorizontalScrollView clamps
        // into its scroll range. position must be below the tab count.
        strip.scrollTo(strip.tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without tabs, or when the stored position is past the last tab, as
        // after a rebuild with fewer pages.
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        // Between two tabs the line slides from the current one to the next by the page offset.
        final View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        if (currentPositionOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            final View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Example: tab 0 spans 0 to 200, tab 1 spans 200 to 400, and offset 0.25 puts the line
            // at 50 to 250. On the last tab there is no next tab, so the line stays put.
            left += (nextTab.getLeft() - left) * currentPositionOffset;
            right += (nextTab.getRight() - right) * currentPositionOffset;
        }
        // The line sits on the strip's bottom edge, indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
