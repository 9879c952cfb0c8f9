/*
 * Adds a delete icon to ArrayAdapter rows. While binding a row, a subclass calls setDeletable,
 * which records the item the row shows and, the first time for that view, installs a DeleteIcon
 * foreground and a touch listener. Both ask deletableItem whether the row still shows the recorded
 * item, so a recycled row neither draws the icon nor reacts to it. A tap lifted inside the icon
 * strip starts the ItemClickListener exchange, which ends in onItemDelete.
 */
package com.garsalio.enistation.UIwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.WeakHashMap;

/**
 * List adapter whose rows can be marked deletable: such a row shows a delete icon,
 * deleteIconWidth pixels wide, at its right end. Tapping the icon passes the row's item to
 * ItemClickListener.onItemClick; when the listener reports the action done, onItemDelete follows.
 */
public abstract class DeletableListAdapter<T> extends ArrayAdapter<T> {

    /** Width in pixels of the delete icon. */
    protected float deleteIconWidth;
    private ItemClickListener<T> itemClickListener;
    /** The item each marked row showed when marked; a row reused for another item shows no icon. */
    private final WeakHashMap<View, T> deletableRows = new WeakHashMap<View, T>();

    public DeletableListAdapter(final Context context, final List<T> items) {
        super(context, 0, items);
    }

    public void setItemClickListener(final ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * Marks the row view, bound to position, as deletable.
     */
    protected void setDeletable(final View view, final int position) {
        // Runs on every bind, so the map follows the item the view now shows; its weak keys let a
        // row view the list drops leave the map. The foreground and touch listener are installed
        // once per view, detected by the foreground's type.
        deletableRows.put(view, getItem(position));
        if (!(view.getForeground() instanceof DeletableListAdapter.DeleteIcon)) {
            view.setForeground(new DeleteIcon(view));
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    final T item = deletableItem(v);
                    // Touches outside the right deleteIconWidth pixels, or on a row no longer
                    // marked, return false so the list handles them as usual, as a row click or a
                    // scroll.
                    if (item == null || event.getX() < v.getWidth() - deleteIconWidth) {
                        return false;
                    }
                    // Every touch in the strip is consumed, but the click happens only when the
                    // finger lifts.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && itemClickListener != null) {
                        // getPosition looks the item up in the adapter at tap time, so the
                        // position still holds after items above it were removed.
                        itemClickListener.onItemClick(v, getPosition(item), item, new ItemActionListener() {

                            @Override
                            public void onItemAction(final View view, final int position) {
                                // Uses the position the ItemClickListener passes back, not the one
                                // from the tap.
                                itemClickListener.onItemDelete(position);
                            }
                        });
                    }
                    return true;
                }
            });
        }
    }

    /**
     * @return the item row was marked for, or null when row now shows another item
     */
    T deletableItem(final View row) {
        final T item = deletableRows.get(row);
        final ViewParent parent = row.getParent();
        // Checked only when the row sits in an AdapterView; otherwise the recorded item is
        // returned as it is.
        if (item != null && parent instanceof AdapterView) {
            final AdapterView<?> list = (AdapterView<?>) parent;
            final int position = list.getPositionForView(row);
            // Items are compared by identity, so an equal but distinct object counts as another
            // item.
            if (position == AdapterView.INVALID_POSITION || list.getItemAtPosition(position) != item) {
                return null;
            }
        }
        return item;
    }

    /**
     * The delete icon, drawn over the right end of a row while the row is deletable.
     */
    private final class DeleteIcon extends Drawable {
        private final View row;
        private final Drawable icon;

        DeleteIcon(final View row) {
            this.row = row;
            icon = row.getResources().getDrawable(android.R.drawable.ic_delete);
        }

        @Override
        public void draw(final Canvas canvas) {
            // Stays blank on a row rebound to an unmarked item.
            if (deletableItem(row) == null) {
                return;
            }
            final int right = getBounds().right;
            final int size = (int) Math.min(deleteIconWidth, getBounds().height());
            // Centres a square icon in the strip. Example: right 480, deleteIconWidth 60 and
            // height 40 give size 40 and left 430, so the icon spans 430 to 470.
            final int left = (int) (right - deleteIconWidth + (deleteIconWidth - size) / 2);
            final int top = getBounds().centerY() - size / 2;
            icon.setBounds(left, top, left + size, top + size);
            icon.draw(canvas);
        }

        @Override
        public void setAlpha(final int alpha) {
            icon.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(final ColorFilter colorFilter) {
            icon.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, because the icon covers only part of the row.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
