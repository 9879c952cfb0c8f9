/*
 * Shows the prizes the user can afford as rows of item_listview_prize and opens a prize detail
 * fragment when a row is tapped. updatePrizes runs from the constructor and on later calls, and
 * drops each prize whose first cost in points exceeds userPoints. getView then fills the row:
 * availability decides between the points box and a not-takeable label, a second cost adds a
 * points-only option, and money parts appear only when positive. Costs hold numbers as strings,
 * parsed with Float.valueOf and printed with at most three decimals.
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
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.Prize;
import com.garsalio.enistation.util.FragmentNavigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to populate the "type 2" ListView in the current fragment.
 */
public final class PrizeAdapter extends BaseContextAdapter {

	private List<Prize> prizes = new ArrayList<>();

	private final DecimalFormat pointsFormat;
	private ActivityProgressListener activity;
	BaseFragment fragment;
	/**
	 * This is the point balance compared with each prize's first cost. It is set once in the
	 * constructor, so later updatePrizes calls filter against the same value.
	 */
	private float userPoints;

	public PrizeAdapter(BaseFragment fragment, ActivityProgressListener activityProgressListener, List<Prize> prizes, float userPoints) {
		super(fragment.getActivity());

		this.userPoints = userPoints;
		updatePrizes(prizes);

		this.fragment = fragment;
		// The pattern "#.###" prints at most three decimals and drops trailing zeros, so a cost of
		// 150.0 shows as 150 and 2.5 as 2.5.
		pointsFormat = new DecimalFormat("#.###");
		this.activity = activityProgressListener;
	}

	public void updatePrizes(final List<Prize> prizes) {
		this.prizes.clear();

		// Filter out the prizes that can't be used because of insufficient points of the user.
		final List<Prize> filteredPrizes = new ArrayList<>();
		filteredPrizes.addAll(prizes);
		// The loop walks the caller's list while removing from the copy, so removals do not
		// disturb the iteration. For example, with userPoints 100, a prize whose first cost is
		// "150" is removed, one costing "100" stays, and a prize with no costs is always kept.
		for (final Prize prize : prizes) {
			if (prize.getCosts() != null && prize.getCosts().length > 0) {
				final float mainPrizePointsCosts = Float.valueOf(prize.getCosts()[0].getPoints());
				final float userPointsFixed = userPoints + 0f;
				if (mainPrizePointsCosts > userPointsFixed)
					filteredPrizes.remove(prize);
			}
		}

		this.prizes.addAll(filteredPrizes);
		notifyDataSetChanged();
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
			final PrizeViewHolder prizeviewHolder = new PrizeViewHolder();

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
		final PrizeViewHolder prizeviewHolder = (PrizeViewHolder) convertView.getTag();

		// The prize is final so that the click listener below captures this row's prize.
		final Prize prize = prizes.get(position);

        /*
         * Update text.
         */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The detail fragment opens with the available-prizes title and the site code held
				// by the session.
				final PrizeDetailFragment prizeDetailFragment = PrizeDetailFragment.newInstance(prize.getId(), context.getString(R.string.available_prizes), SessionManager.getInstance().getSiteCode());
				FragmentNavigator.showFragment(fragment.getActivity(), fragment, prizeDetailFragment, true, R.string.reward_detail);
			}
		});

		// The shared ImageLoader fills the row's image view from the prize URL.
		ImageLoader.getInstance().displayImage(prize.getImageUrl(), prizeviewHolder.imageView);

		prizeviewHolder.nameText.setText(prize.getName());

		// The points box shows only for prizes that are both available and requestable; the first
		// cost's points are filled only when a cost exists.
		if (prize.isAvailable() && prize.isCanBeRequested()) {
			prizeviewHolder.pointsContainer.setVisibility(View.VISIBLE);
			prizeviewHolder.notTakeableLabel.setVisibility(View.GONE);

			if (prize.getCosts() != null && prize.getCosts().length > 0)
				prizeviewHolder.pointsWithMoneyText.setText(pointsFormat.format(Float.valueOf(prize.getCosts()[0].getPoints())));
		} else {
			prizeviewHolder.pointsContainer.setVisibility(View.GONE);
			prizeviewHolder.notTakeableLabel.setVisibility(View.VISIBLE);

			if (!prize.isCanBeRequested()) {
				prizeviewHolder.notTakeableLabel.setText(R.string.string_prize_not_available_online);
			}

			// This runs after the requestable test, so when both flags are false the not-takeable
			// text overwrites the not-online one.
			if (!prize.isAvailable()) {
				prizeviewHolder.notTakeableLabel.setText(R.string.string_prize_not_takeable);
			}
		}

		//second request possibility
		if (prize.getCosts() != null && prize.getCosts().length > 1) {
			// A second cost adds a points-only option. Its money part shows only when above zero,
			// so "0" hides it.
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

		if (prize.getCosts() != null && prize.getCosts().length > 0) {
			if (Float.valueOf(prize.getCosts()[0].getMoney()) > 0) {
				prizeviewHolder.moneyContainer.setVisibility(View.VISIBLE);
				prizeviewHolder.moneyText.setText(pointsFormat.format(Float.valueOf(prize.getCosts()[0].getMoney())));
			} else {
				prizeviewHolder.moneyContainer.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
