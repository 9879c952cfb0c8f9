/*
 * Callback for taps on carousel items, where position is the tapped item's child index.
 */
package com.garsalio.enistation.UIwidgets.Carousel3d;

/**
 * Told of every tap on a carousel item, selected or not; parent.getSelectedPosition() tells
 * which item stood in front when it was tapped.
 */
public interface OnCarouselItemSelectedListener {

    void onCarouselItemSelected(CarouselAdapter<?> parent, int position);
}
