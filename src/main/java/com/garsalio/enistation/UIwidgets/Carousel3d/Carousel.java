/*
 * Builds a ring of views from R.array.entries and lays them all out on one centred square. It then
 * spreads them with translation and scale only, so no layout pass runs while the ring turns. The
 * float rotation drives arrange, which computes each item's angle, depth and scale, and a
 * back-to-front drawing order that getChildDrawingOrder and tapAt both read. Flings and taps go
 * through the GestureDetector to scrollToPosition, which sets selectedPosition at once and
 * animates rotation towards it. onMeasure sets itemSize, which onLayout and arrange both rely on.
 */
package com.garsalio.enistation.UIwidgets.Carousel3d;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalio.enistation.R;

/**
 * Ring of the items of R.array.entries (drawables show as images, texts as labels), seen from the
 * front: the selected item is in front and largest, the others shrink towards the back. Item
 * position + 1 stands to the left of the selected one. A horizontal fling turns the ring by one
 * item, a tap reports the item to the OnCarouselItemSelectedListener and brings it to the front.
 */
public class Carousel extends CarouselAdapter<View> {

    private static final long SCROLL_DURATION = 300;
    /** Scale of an item at the back of the ring; the front item has scale 1. */
    private static final float MIN_SCALE = 0.5f;

    /** How far the ring has turned, in items: 2 puts item 2 in front. */
    private float rotation;
    /**
     * Per-item depth, recomputed by arrange: 0 at the back, 1 in front.
     */
    private float[] depths = new float[0];
    /**
     * Child indexes sorted by depth with the back item first, so the last entry is the front item.
     */
    private int[] drawingOrder = new int[0];
    private int itemSize;
    private ValueAnimator animator;
    private final GestureDetector gestureDetector;
    private final Rect hitRect = new Rect();

    public Carousel(final Context context) {
        this(context, null);
    }

    public Carousel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Without this getChildDrawingOrder is never consulted and children draw in index order,
        // so back items could cover the front one.
        setChildrenDrawingOrderEnabled(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(final MotionEvent e) {
                // Claiming the down event lets this view receive the rest of the gesture;
                // otherwise later events of the gesture would not reach it.
                return true;
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                tapAt((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
                                   final float velocityY) {
                // Mostly vertical flings are left unhandled, so onTouchEvent passes them on to
                // super.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // Dragging the ring to the right brings the item on the left, position + 1, in front.
                scrollToPosition(selectedPosition + (velocityX > 0 ? 1 : -1));
                return true;
            }
        });
        loadItems();
    }

    private void loadItems() {
        final TypedArray entries = getResources().obtainTypedArray(R.array.entries);
        for (int i = 0; i < entries.length(); i++) {
            final int id = entries.getResourceId(i, 0);
            final View item;
            // An id of 0 means the entry is not a resource reference. Such entries and string
            // resources become labels, and any other resource is loaded as a drawable.
            if (id != 0 && !"string".equals(getResources().getResourceTypeName(id))) {
                final ImageView image = new ImageView(getContext());
                image.setImageDrawable(entries.getDrawable(i));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                item = image;
            } else {
                final TextView label = new TextView(getContext());
                label.setText(entries.getText(i));
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.BLACK);
                label.setBackgroundColor(Color.LTGRAY);
                item = label;
            }
            addView(item);
        }
        entries.recycle();
    }

    @Override
    public int getItemCount() {
        // Each child view is one item, so the count follows the views added by loadItems.
        return getChildCount();
    }

    /**
     * Puts the selected item in front and reports it to the OnCarouselPageChangeListener once the
     * listeners set after this call are in place.
     */
    public void initialize() {
        // Snaps to the selected item without animation.
        rotation = selectedPosition;
        arrange();
        post(new Runnable() {

            @Override
            public void run() {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(selectedPosition);
                }
            }
        });
    }

    /**
     * Turns the ring the short way round until position is in front; positions wrap around.
     */
    public void scrollToPosition(final int position) {
        final int count = getItemCount();
        if (count == 0) {
            return;
        }
        // Wraps any int into 0 to count-1: with count 5, -1 gives 4 and 7 gives 2.
        final int target = (position % count + count) % count;
        // Returns without a listener call when the target is already selected, which includes a
        // tap on the front item.
        if (target == selectedPosition) {
            return;
        }
        // Float % keeps the sign of the dividend, so delta lies between -count and count, and
        // folding it into plus or minus count/2 takes the short way. With count 5, rotation 0 and
        // target 4, delta 4 exceeds 2.5 and becomes -1. rotation itself is never wrapped, but the
        // angle in arrange repeats every count items.
        float delta = (target - rotation) % count;
        if (delta > count / 2f) {
            delta -= count;
        } else if (delta < -count / 2f) {
            delta += count;
        }
        selectedPosition = target;
        if (animator != null) {
            // Cancelling leaves rotation at its in-between value, and the new animation starts
            // from there.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(rotation, rotation + delta);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                arrange();
            }
        });
        animator.start();
        // The listener hears of the new page when the turn starts, not when it ends.
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(target);
        }
    }

    /**
     * Reads drawingOrder from the last arrange; before the first arrange the array is empty and a
     * tap does nothing.
     */
    void tapAt(final int x, final int y) {
        // Front to back, so the item drawn on top gets the tap.
        for (int i = drawingOrder.length - 1; i >= 0; i--) {
            final int index = drawingOrder[i];
            // getHitRect includes the child's translation and scale, so the test matches where the
            // item is drawn.
            getChildAt(index).getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                // The listener runs before scrollToPosition, so getSelectedPosition still gives
                // the item that was in front.
                if (itemSelectedListener != null) {
                    itemSelectedListener.onCarouselItemSelected(this, index);
                }
                scrollToPosition(index);
                return;
            }
        }
    }

    /**
     * Places each item on the ring for the current rotation: its offset from the front sets how
     * far it moves sideways and how much it shrinks.
     */
    private void arrange() {
        final int count = getChildCount();
        if (depths.length != count) {
            depths = new float[count];
            drawingOrder = new int[count];
        }
        // Half of the width left beside the front item. An item a quarter turn away is shifted by
        // this much, so its unscaled square meets the edge. Before the first layout both values
        // are 0, and so is the radius.
        final float radius = (getWidth() - itemSize) / 2f;
        for (int i = 0; i < count; i++) {
            // Example with count 4 and rotation 0: item 0 has angle 0, depth 1 and scale 1. Item 1
            // has angle pi/2, depth 0.5 and scale 0.75, and moves left by radius. Item 2 has depth
            // 0 and scale 0.5, straight behind item 0.
            final double angle = 2 * Math.PI * (i - rotation) / count;
            depths[i] = (float) ((Math.cos(angle) + 1) / 2);
            final View child = getChildAt(i);
            final float scale = MIN_SCALE + (1 - MIN_SCALE) * depths[i];
            child.setTranslationX((float) (-Math.sin(angle) * radius));
            child.setScaleX(scale);
            child.setScaleY(scale);
            drawingOrder[i] = i;
        }
        // Back to front by depth.
        for (int i = 1; i < count; i++) {
            final int index = drawingOrder[i];
            int j = i - 1;
            while (j >= 0 && depths[drawingOrder[j]] > depths[index]) {
                drawingOrder[j + 1] = drawingOrder[j];
                j--;
            }
            drawingOrder[j + 1] = index;
        }
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(final int childCount, final int i) {
        // Falls back to index order when the child count differs from the array length, as before
        // the first arrange.
        return i < drawingOrder.length ? drawingOrder[i] : i;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Items are square, at most half the width and at most the height: 800 by 300 gives 300.
        itemSize = Math.min(width / 2, height);
        final int itemSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(itemSpec, itemSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // All items share one centred square; only arrange moves them apart.
        final int left = (r - l - itemSize) / 2;
        final int top = (b - t - itemSize) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left, top, left + itemSize, top + itemSize);
        }
        // Runs after every layout, so the radius follows the new width.
        arrange();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
