/*
 * Keeps the state shared by carousel views: the front position and the two listeners. The fields
 * are package-visible, so a subclass in this package reads and writes them directly.
 */
package com.garsalio.enistation.UIwidgets.Carousel3d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Base of a carousel of T items: holds the selected position and the two listeners.
 */
public abstract class CarouselAdapter<T> extends ViewGroup {

    /**
     * Carousel changes this when a turn starts, before its animation ends.
     */
    int selectedPosition;
    OnCarouselItemSelectedListener itemSelectedListener;
    OnCarouselPageChangeListener pageChangeListener;

    public CarouselAdapter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the position of the item in front
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Subclasses say how many items the ring holds.
     */
    public abstract int getItemCount();

    public void setOnCarouselItemSelectedListener(final OnCarouselItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnCarouselPageChangeListener(final OnCarouselPageChangeListener listener) {
        pageChangeListener = listener;
    }
}
