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
	 * Set once per inflated row. dayText holds the day, monthText the month and yearText
	 * the year.
	 */
	public ImageView imageView;
 	public TextView pointsText;
	public TextView descriptionText;
	public TextView dayText;
	public TextView yearText;
	public TextView monthText;
	public TextView transactionText;
	
}
