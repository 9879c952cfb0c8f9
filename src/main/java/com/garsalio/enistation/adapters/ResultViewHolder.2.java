package com.garsalio.enistation.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder class for the points history list view
 */
final class ResultViewHolder {
    /**
     * Set once per inflated row. subtitleText holds the day, valueText the month and statusText
     * the year.
     */
    ImageView imageView;
    TextView titleText;
    TextView subtitleText;
    TextView valueText;
    TextView statusText;
    TextView detailText;
    TextView extraText;
}
