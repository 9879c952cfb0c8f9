package com.garsalio.enistation.adapters;

import com.garsalio.enistation.custom.CustomFontTextView;

/**
 * View holder class for the News list view
 */
final class NewsViewHolder {
    /**
     * Looked up once when the row is inflated, then reused through the row's tag.
     */
    public CustomFontTextView titleView;
    public CustomFontTextView descriptionView;
}
