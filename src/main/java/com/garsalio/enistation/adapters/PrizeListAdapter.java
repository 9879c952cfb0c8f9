/*
 * Shows every prize passed to setPrizes, with no filtering by points, as rows of
 * item_listview_prize, and opens a prize detail fragment on tap. The constructor calls
 * setPrizes(null), which leaves the list empty, so callers must call setPrizes to show anything; a
 * null list is ignored rather than clearing the current rows. Each row chooses between a points
 * box and a not-takeable label, adds a points-only option when a second cost exists, and shows
 * money only when it is above zero, parsing cost strings with Float.valueOf.
 */
package com.garsalio.enistation.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.fragments.PrizeDetailFragment;
import com.garsalio.enistation.fragments.PrizeListFragment;
import com.garsalio.enistation.model.response.Prize;
import com.garsalio.enistation.util.FragmentNavigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to populate the "type 2" ListView in the current fragment.
 */
public final class PrizeListAdapter extends BaseContextAdapter {

	private List<Prize> prizes = new ArrayList<>();

	private final DecimalFormat pointsFormat;
	private ActivityProgressListener activity;
	/**
	 * This must be a PrizeListFragment by the time a row is tapped, because the click handler
	 * casts it to read the category name and site id.
	 */
	BaseFragment fragment;

	public PrizeListAdapter(final BaseFragment fragment, final ActivityProgressListener activityProgressListener) {
		super(fragment.getActivity());
		setPrizes(null);
		this.fragment = fragment;
		// Prints at most three decimals and drops trailing zeros, so 12.50 prints as 12.5.
		pointsFormat = new DecimalFormat("#.###");
		this.activity = activityProgressListener;
	}

	public void setPrizes(List<Prize> prizes) {
		if (prizes != null) {
			this.prizes.clear();
			this.prizes.addAll(prizes);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return prizes.size();
	}

	@Override
	public Object getItem(final int position) {
		return prizes.size() < position ? null : prizes.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
        /*
         * Inflating the layout if it's not present.
         */
		if (convertView == null) {
			// Child views are looked up only when a row is inflated, then kept in the tag for
			// recycled rows.
			final PrizeListViewHolder prizeviewHolder = new PrizeListViewHolder();

			convertView = inflater.inflate(R.layout.item_listview_prize, null);

			prizeviewHolder.pointsContainer = convertView.findViewById(R.id.container_points);
			prizeviewHolder.moneyText = (TextView) convertView.findViewById(R.id.money_type2_list);
			prizeviewHolder.nameText = (TextView) convertView.findViewById(R.id.name_type2_list);
			prizeviewHolder.pointsWithMoneyText = (TextView) convertView.findViewById(R.id.points_with_money_type2_list);
			prizeviewHolder.pointsWithoutMoneyText = (TextView) convertView.findViewById(R.id.points_without_money_type2_list);
			prizeviewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_type2_list);
			prizeviewHolder.moneyContainer = convertView.findViewById(R.id.container_money_type2_list);
			prizeviewHolder.pointsOnlyContainer = convertView.findViewById(R.id.container_points_type2_list);
			prizeviewHolder.plusMoneyContainer = convertView.findViewById(R.id.container_plus_money_type2_list);
			prizeviewHolder.plusMoneyText = (TextView) convertView.findViewById(R.id.money_plus_type2_list);
			prizeviewHolder.notTakeableLabel = (TextView) convertView.findViewById(R.id.lbl_prize_not_takeable);

			convertView.setTag(prizeviewHolder);
		}

        /*
         * Get the current holder.
         */
		final PrizeListViewHolder prizeviewHolder = (PrizeListViewHolder) convertView.getTag();

		// The prize is final so that the click listener captures this row's prize.
		final Prize prize = prizes.get(position);

        /*
         * Update text.
         */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The title and site for the detail come from the owning fragment, not from the
				// prize.
				PrizeDetailFragment prizeDetailFragment = PrizeDetailFragment.newInstance(prize.getId(), ((PrizeListFragment) fragment).getCategoryName(), ((PrizeListFragment) fragment).getSiteId());
				FragmentNavigator.showFragment(fragment.getActivity(), fragment, prizeDetailFragment, true, R.string.reward_detail);
			}
		});

		// The shared ImageLoader fills the image view from the prize URL.
		ImageLoader.getInstance().displayImage(prize.getImageUrl(), prizeviewHolder.imageView);

		prizeviewHolder.nameText.setText(prize.getName());

		// A prize with no costs falls into the not-takeable branch here, even when it is available
		// and requestable.
		if (prize.isAvailable() && prize.isCanBeRequested() && prize.getCosts() != null && prize.getCosts().length > 0) {
			prizeviewHolder.pointsContainer.setVisibility(View.VISIBLE);
			prizeviewHolder.notTakeableLabel.setVisibility(View.GONE);
			prizeviewHolder.pointsWithMoneyText.setText(pointsFormat.format(Float.valueOf(prize.getCosts()[0].getPoints())));
		} else {
			prizeviewHolder.pointsContainer.setVisibility(View.GONE);
			prizeviewHolder.notTakeableLabel.setVisibility(View.VISIBLE);

			if (!prize.isCanBeRequested()) {
				prizeviewHolder.notTakeableLabel.setText(R.string.string_prize_not_available_online);
			}

			// This runs after the requestable check, so when both flags are false this text is the
			// one shown.
			if (!prize.isAvailable()) {
				prizeviewHolder.notTakeableLabel.setText(R.string.string_prize_not_takeable);
			}
		}

		//second request possibility
		if (prize.getCosts() != null && prize.getCosts().length > 1) {
			// A second cost shows a points-only option. Its money part shows only when above zero:
			// "5" shows 5 and "0" hides it.
			prizeviewHolder.pointsOnlyContainer.setVisibility(View.VISIBLE);
			prizeviewHolder.pointsWithoutMoneyText.setText(pointsFormat.format(Float.valueOf(prize.getCosts()[1].getPoints())));

			if (Float.valueOf(prize.getCosts()[1].getMoney()) > 0) {
				prizeviewHolder.plusMoneyContainer.setVisibility(View.VISIBLE);
				prizeviewHolder.plusMoneyText.setText(pointsFormat.format(Float.valueOf(prize.getCosts()[1].getMoney())));
			} else {
				prizeviewHolder.plusMoneyContainer.setVisibility(View.GONE);
			}
		} else {
			prizeviewHolder.pointsOnlyContainer.setVisibility(View.GONE);
		}

		// Money for the first cost is hidden when there are no costs or the amount is not
		// positive, so a recycled row never keeps a stale amount.
		if (prize.getCosts() != null && prize.getCosts().length > 0 && Float.valueOf(prize.getCosts()[0].getMoney()) > 0) {
			prizeviewHolder.moneyContainer.setVisibility(View.VISIBLE);
			prizeviewHolder.moneyText.setText(pointsFormat.format(Float.valueOf(prize.getCosts()[0].getMoney())));
		} else {
			prizeviewHolder.moneyContainer.setVisibility(View.GONE);
		}

		return convertView;
	}
}
