package com.garsalio.enistation.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.display.DisplayConfig;
import com.garsalio.enistation.fragments.BaseFragment;
import com.garsalio.enistation.fragments.PromotionDetailFragment;
import com.garsalio.enistation.fragments.PromotionsFragment;
import com.garsalio.enistation.model.response.Promotion;
import com.garsalio.enistation.util.FragmentNavigator;
import com.garsalio.enistation.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter per la visualizzazzione delle promotions nella lista
 */
public final class PromotionsAdapter extends BaseContextAdapter {
    /**
     * Owned by the adapter; setPromotions replaces its contents instead of keeping the caller's
     * list.
     */
    private List<Promotion> promotions;
    BaseFragment fragment;
    private ActivityProgressListener listener;

    /**
     * Constructor.
     *
     * @param fragment The parent fragment
     * @param listener The parent activity
     */
    public PromotionsAdapter(final BaseFragment fragment, final ActivityProgressListener listener) {
        // The fragment must be attached here, so that getActivity() is not null.
        super(fragment.getActivity());
        this.fragment = fragment;
        promotions = new ArrayList<Promotion>();
        this.listener = listener;
    }

    /**
     * Metodo per impostare le promotions
     * @param promos lista delle promozioni
     */
    public void setPromotions(final List<Promotion> promos) {
        // promos must not be null. The old entries are cleared before the new ones are copied in.
        promotions.clear();
        promotions.addAll(promos);
        notifyDataSetChanged();
    }

    /**
     * Retrieves the promotion count.
     *
     * @return The promotion count
     */
    @Override
    public int getCount() {
        return promotions.size();
    }

    /**
     * Retrieves the promotion at an index.
     *
     * @param position The selected index
     * @return The promotion at the specified index
     */
    @Override
    public Object getItem(final int position) {
        // Null past the end, matching getCount.
        return promotions.size() <= position ? null : promotions.get(position);
    }

    /**
     * Retrieves the promotion id at an index.
     *
     * @param position The selected index
     * @return The position, used as the id
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Creates, or reuses, the view for a promotion item.
     *
     * @param position The position of the listview
     * @param convertView The (recycled) view to convert
     * @param parent The (final) parent view
     * @return The new view
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        PromotionViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new PromotionViewHolder();
            view = inflater.inflate(R.layout.item_listview_promotion, null);

            holder.nameView = (TextView) view.findViewById(R.id.name_type2_list);
            holder.imageView = (ImageView) view.findViewById(R.id.image_type2_list);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PromotionViewHolder) view.getTag();
        }

        final Promotion promotion = promotions.get(position);
        // Set on every bind so a recycled row opens the promotion it currently shows, not the one
        // it was built for.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The parent fragment must be a PromotionsFragment; any other type fails this cast
                // when a row is tapped.
                PromotionDetailFragment detailFragment = PromotionDetailFragment.newInstance(
                        promotion.getId(),
                        ((PromotionsFragment)fragment).getSiteId(),
                        promotion.getSlug());
                FragmentNavigator.showFragment(fragment.getActivity(), fragment, detailFragment, true, R.string.promotions_detail);
            }
        });

        ImageLoader.getInstance().displayImage(promotion.getImageUrl(), holder.imageView, DisplayConfig.logoBigOptions);
        // A null title shows as empty and overwrites a recycled row's previous title.
        holder.nameView.setText(StringUtils.nullToEmpty(promotion.getTitle()));
        return view;
    }

}
