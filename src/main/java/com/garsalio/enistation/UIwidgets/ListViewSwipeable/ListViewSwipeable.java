/*
 * Builds a sliding panel. A RelativeLayout named content holds an inflated header with an arrow
 * and a ListView below it. content moves vertically inside this layout between two positions:
 * collapsed, where only the header shows, and expanded, where the list fills the lower half.
 * onSizeChanged works out both positions from the view height and resets to collapsed, so calling
 * expand before the first layout is put off through pendingExpand. slideContent moves the panel to
 * either position and updates expanded and the arrow icon; the arrow click, expand, collapse and
 * the end of a header drag all go through it, while a drag in progress sets the translation
 * directly.
 */
package com.garsalio.enistation.UIwidgets.ListViewSwipeable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.util.DialogUtils;

public class ListViewSwipeable extends RelativeLayout implements View.OnTouchListener {

    private LayoutInflater inflater;

    private RelativeLayout content;
    private ListView listView;
    private View header;
    private ImageView arrow;

    /**
     * Header height in pixels, from a dimension resource; it is also the strip left visible when
     * collapsed and part of the drag position in onTouch.
     */
    private int headerHeight;
    /**
     * Resting translations of content, set in onSizeChanged; both stay 0 until the first size
     * change, which is why expand checks expandedOffset.
     */
    private int expandedOffset;
    private int collapsedOffset;
    /**
     * True when the panel is at, or animating toward, the expanded position; onTouch also rewrites
     * it on cancel and release before snapping.
     */
    boolean expanded;
    /**
     * Default slide duration in milliseconds, taken from the platform's short animation time.
     */
    int animTime;

    private int viewHeight;
    private int touchSlop;
    /**
     * Minimum vertical speed, in pixels per second as computed in ACTION_MOVE, for a drag to count
     * as a fling.
     */
    private int minFlingVelocity = 500;
    private float downY;
    private float downRawY;
    /**
     * A drag that is not a fling expands only when it moves up more than the list height divided
     * by this ratio, or down less than that; with a 600 px list the cut is 400 px.
     */
    private float dragRatio = 1.5f;
    /**
     * Pixel distance the finger must travel from ACTION_DOWN before a header touch is treated as a
     * drag.
     */
    private int dragThreshold = 10;
    private boolean dragging;
    private boolean fling;
    private boolean swipeDisabled;
    /**
     * Set when expand is called before the offsets are known; onSizeChanged consumes it once the
     * adapter has at least one item.
     */
    private boolean pendingExpand;
    private VelocityTracker velocityTracker;

    private SwipeHandler swipeHandler;

    public ListViewSwipeable(final Context context) {
        super(context);
        initViews();
    }

    public ListViewSwipeable(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ListViewSwipeable(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        expanded = false;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        headerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.height_header_listviewswip);
        setLayoutParams(params);

        // creo il RelativeLayout content (holder di header e listview)
        content = new RelativeLayout(getContext());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(params);
        addView(content);

        // creo header
        params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        header = inflater.inflate(R.layout.header_listview_swipeable, null);
        header.setLayoutParams(params);
        // The header is the drag handle: only touches on it reach onTouch, and the list keeps its
        // own touch handling.
        header.setOnTouchListener(this);
        content.addView(header);

        // creo le icone header
        arrow = (ImageView) header.findViewById(R.id.button_listviewswipeable);
        // Tapping the arrow toggles the panel with the default duration, unless swipe is disabled.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (!isSwipeDisabled()) {
                    slideContent(!expanded, animTime);
                }
            }
        });

        // creo lista
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the list under the header inside content, so the two move together when content
        // is translated.
        params.addRule(RelativeLayout.BELOW, header.getId());
        listView = new ListView(getContext());
        listView.setBackgroundColor(getResources().getColor(android.R.color.white));
        listView.setLayoutParams(params);
        content.addView(listView);

        // System touch slop; in ACTION_MOVE a fast drag must also travel farther than this before
        // it counts as a fling.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        animTime = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Expands with animation only when collapsed; before the first size change expandedOffset is
     * still 0, so the request is only recorded in pendingExpand.
     */
    public final void expand() {
        if (!expanded) {
            if (expandedOffset <= 0) {
                pendingExpand = true;
            } else {
                slideContent(true, animTime);
            }
        }
    }

    public final void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public final void setAdapter(final ListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public final void setTitle(final String title) {
        TextView titleView = (TextView) header.findViewById(R.id.title_listviewswipeable);
        titleView.setText(title);
    }

    /**
     * Moves content to expandedOffset or collapsedOffset. From Honeycomb on it uses a linear
     * translationY animation lasting animLength ms; before that it sets the top margin with no
     * animation. It then records the new state and switches the arrow drawable, down when expanded
     * and up when collapsed.
     */
    public final void slideContent(final boolean expandPanel, final long animLength) {
        if (expandPanel) {
            if (!DialogUtils.isPreHoneycomb()) {
                ViewPropertyAnimator anim = content.animate();
                // Clearing the listener drops any listener left on the view's reused animator.
                anim.translationY(expandedOffset).setDuration(animLength).setListener(null).setInterpolator(new LinearInterpolator());
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
                params.setMargins(0, expandedOffset, 0, 0);
                content.requestLayout();
            }
            expanded = true;
            arrow.setImageResource(R.drawable.bt_arrow_down);
            if (swipeHandler != null) {
            }
        } else {
            if (!DialogUtils.isPreHoneycomb()) {
                ViewPropertyAnimator anim = content.animate();
                anim.translationY(collapsedOffset).setDuration(animLength).setListener(null).setInterpolator(new LinearInterpolator());
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
                params.setMargins(0, collapsedOffset, 0, 0);
                content.requestLayout();
            }
            expanded = false;
            arrow.setImageResource(R.drawable.bt_arrow_up);
        }
    }

    /**
     * Slides down only when expanded, so repeated calls do nothing.
     */
    public final void collapse() {
        if (expanded) {
            slideContent(false, animTime);
        }
    }

    public final void disableSwipe() {
        swipeDisabled = true;
    }

    public final void enableSwipe() {
        swipeDisabled = false;
    }

    public final boolean isSwipeDisabled() {
        return swipeDisabled;
    }

    public final ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    /**
     * Recomputes the layout from the new height h and always returns to collapsed. For h = 1000
     * and headerHeight = 100, the list is 500 tall and expandedOffset is 400, so the header spans
     * 400 to 500 with the list below it to 1000. collapsedOffset is 900, which leaves only the
     * header showing.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        listView.getLayoutParams().height = h / 2;
        expandedOffset = h / 2 - headerHeight;
        collapsedOffset = h - headerHeight;
        expanded = false;
        arrow.setImageResource(R.drawable.bt_arrow_up);
        if (!DialogUtils.isPreHoneycomb()) {
            // Same value as collapsedOffset, applied without animation.
            content.setTranslationY(h - headerHeight);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, collapsedOffset, 0, 0);
            content.setLayoutParams(params);
            content.requestLayout();
        }
        // espansione richiesta prima che le dimensioni fossero note
        if (pendingExpand && listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
            expand();
            pendingExpand = false;
        }
    }

    /**
     * Tracks a vertical drag on the header. DOWN records the start and begins velocity tracking.
     * MOVE makes content follow the finger once it has moved dragThreshold pixels, and marks a
     * fling when the motion is fast. UP picks expanded or collapsed and snaps with slideContent;
     * CANCEL stops tracking and marks the panel collapsed without moving it. Returns true for
     * DOWN, so the header keeps receiving the gesture, and for moves that dragged the panel.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean handledHere = false;
        if (!swipeDisabled) {
            if (DialogUtils.isPreHoneycomb()) {
                // Before Honeycomb there is no drag: every event the header delivers toggles the
                // panel with zero duration.
                slideContent(!expanded, 0);
            } else {
                // List height at touch time; the release threshold in ACTION_UP is based on it.
                viewHeight = listView.getHeight();
                final int index = event.getActionIndex();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        downRawY = event.getRawY();
                        downY = event.getY();
                        // Shifts the event to screen coordinates so the tracker sees the same
                        // coordinate space as in ACTION_MOVE.
                        event.offsetLocation(event.getRawX() - event.getX(), event.getRawY() - downY);
                        velocityTracker.addMovement(event);
                        fling = false;
                        handledHere = true;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        if (velocityTracker == null) {
                            break;
                        }
                        velocityTracker.recycle();
                        velocityTracker = null;
                        dragging = fling = expanded = false;
                        downRawY = collapsedOffset;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (velocityTracker == null) {
                            break;
                        }
                        // Net finger travel since DOWN in screen pixels; a negative value means
                        // upward.
                        final float dragY = event.getRawY() - downRawY;
                        if (fling) {
                            // A fling decides by direction only: upward or zero travel expands,
                            // downward travel collapses.
                            expanded = !(dragY > 0);
                        } else if (dragging) {
                            // Example with a 600 px list (cut 400 px): dragging up 450 px, or down
                            // 150 px, expands when content sits above collapsedOffset. Dragging
                            // down 450 px collapses when content sits below expandedOffset;
                            // otherwise expanded keeps its value.
                            if (((dragY < 0 && -dragY > viewHeight / dragRatio) ||
                                    (dragY > 0 && dragY < viewHeight / dragRatio)) &&
                                    content.getY() < collapsedOffset) {
                                expanded = true;
                            } else if (content.getY() > expandedOffset) {
                                expanded = false;
                            }
                        }
                        // Snaps even when neither branch changed the state, so a tap or short drag
                        // returns the panel to where it was.
                        slideContent(expanded, animTime);
                        velocityTracker.recycle();
                        velocityTracker = null;
                        dragging = fling = false;
                        downRawY = collapsedOffset;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (velocityTracker == null) {
                            break;
                        }
                        // Example: headerHeight 100, downY 40 and raw Y 700 give 700 - (40 + 100 +
                        // 50) = 510 as the translation.
                        float dragY = event.getRawY() - (downY + headerHeight + headerHeight / 2);
                        // offsetLocation moves the event to screen coordinates, as on DOWN, before
                        // the event reaches the velocity tracker.
                        event.offsetLocation(event.getRawX() - event.getX(), event.getRawY() - event.getY());
                        velocityTracker.addMovement(event);
                        // Units of 1000 give velocity in pixels per second, the scale
                        // minFlingVelocity uses.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float diff = event.getRawY() - downRawY;
                        if (Math.abs(diff) > dragThreshold) {
                            dragging = true;
                            // A fling needs both speed above minFlingVelocity and travel beyond
                            // the touch slop; it is recomputed on every move, so only the last
                            // move before UP counts.
                            fling = Math.abs(velocityTracker.getYVelocity(index)) > minFlingVelocity && Math.abs(diff) > touchSlop;
                            if (!dragging && !expanded) {
                                break;
                            }
                            content.setTranslationY(dragY);
                            handledHere = true;
                        }
                    }
                }
            }
        }
        return handledHere;
    }

}
