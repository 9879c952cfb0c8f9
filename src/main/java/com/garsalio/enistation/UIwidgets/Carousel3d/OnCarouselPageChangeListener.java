/*
 * Callback with the index of the item now in front.
 */
package com.garsalio.enistation.UIwidgets.Carousel3d;

/**
 * Told each time another item comes to the front of the carousel.
 */
public interface OnCarouselPageChangeListener {

    void onPageChanged(int position);
}
