package com.garsalio.enistation.UIwidgets.textwidgets;

import android.widget.TextView;

/**
 * Helpers for reading the content of text views.
 */
public final class TextViewUtils {
	// Returns the text of the view, or an empty string when it has none.
	public static String getText(final TextView tv) {
		// Never returns null: a null or empty text both give an empty string.
		return (tv.getText() == null || tv.getText().toString().isEmpty()) ? "" : tv.getText().toString();
	}
}
