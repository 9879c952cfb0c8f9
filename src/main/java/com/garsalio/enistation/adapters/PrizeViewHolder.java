/*
 * Caches the child views of one prize row for PrizeAdapter, which fills them at inflation and
 * reads them back from the tag; the pointsOnly and plusMoney views serve the second cost.
 */
package com.garsalio.enistation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one prize row.
 */
final class PrizeViewHolder {
	public TextView notTakeableLabel;
	public ImageView imageView;
	public View moneyContainer;
	public TextView moneyText;
	public View pointsContainer;
	public TextView pointsWithMoneyText;
	public View pointsOnlyContainer;
	public TextView pointsWithoutMoneyText;
	public View plusMoneyContainer;
	public TextView plusMoneyText;
	public TextView nameText;

}
