package com.garsalio.enistation.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * ViewHolder for required prizes view
 */
final class AwardViewHolder {
    /**
     * Fixed at construction; the holder keeps a back-reference to the adapter that built it.
     */
    final AwardsAdapter adapter;
    ImageView iconView;
    TextView titleView;
    TextView descriptionView;
    TextView voucherCodeView;

    /**
     * Constructor
     *
     * @param adapter The parent adapter
     */
    AwardViewHolder(final AwardsAdapter adapter) {
        this.adapter = adapter;
    }
}
