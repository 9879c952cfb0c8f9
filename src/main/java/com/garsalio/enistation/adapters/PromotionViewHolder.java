package com.garsalio.enistation.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder class for the Promotions
 *
 */
final class PromotionViewHolder {
    /**
     * Filled once at inflation and kept as the row's tag.
     */
    public TextView nameView;
    public ImageView imageView;
}
