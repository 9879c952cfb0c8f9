package com.garsalio.enistation.adapters;

import android.widget.TextView;

/**
 * Holds the view of one autocompletion suggestion row.
 */
final class AutoCompleteViewHolder {
	
	/**
	 * Suggestion text view, kept in the row's tag so it is looked up only once.
	 */
	public TextView textView;

}
