package com.garsalio.enistation.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one result row.
 * View holder class for the points history list view
 */
final class ResultViewHolder {
	
	/**
	 * Plain holder for one result row's views; each field stays null until assigned.
	 * Set once per inflated row. subtitleText holds the day, valueText the month and statusText
	 * the year.
	 */
	public ImageView imageView;
 	public TextView titleText;
	public TextView detailText;
	public TextView subtitleText;
	public TextView statusText;
	public TextView valueText;
	public TextView extraText;
	
}
