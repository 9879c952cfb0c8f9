/*
 * Holds the attribute id array that a widget hands to obtainStyledAttributes, so TypedArray index
 * i reads the attribute at position i of the array.
 */
package com.garsalio.enistation;

/**
 * Attribute sets read with obtainStyledAttributes by the app's own widgets. aapt writes no
 * R.styleable for attributes declared outside a declare-styleable, so the arrays are kept here;
 * the ids must stay in ascending order, as obtainStyledAttributes requires.
 */
public final class Styleable {

    /** UIwidgets.PageIndicator.CirclePageIndicator: indexes 0 pageCount, 1 spacing, 2 activeColor, 3 inactiveColor. */
    public static final int[] circlePageIndicator = {
            R.attr.pageCount, R.attr.spacing, R.attr.activeColor, R.attr.inactiveColor
    };

    /**
     * No instances: the class only holds constants.
     */
    private Styleable() {
    }
}
