/*
 * Caches the child views of one card row; CardAdapter fills them at inflation and reads them back
 * from the row's tag.
 */
package com.garsalio.enistation.adapters;

import android.widget.ImageView;

import com.garsalio.enistation.custom.CustomFontTextView;

/**
 * Holds the views of one card row.
 */
final class CardViewHolder {

	public CustomFontTextView statusText;
	public CustomFontTextView tagOfflineText;
	public CustomFontTextView cardCodeText;
	public ImageView iconView;
	public CustomFontTextView descriptionText;
	
}
