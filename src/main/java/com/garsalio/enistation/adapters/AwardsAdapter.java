/*
 * Binds Award items to rows of a deletable list, showing an icon looked up by award code in the
 * supplied URL map, a title, a status text and a voucher label. A view holder kept in each row's
 * tag caches the child views across recycling. Rows of awards flagged as cancellable are handed to
 * the parent adapter to be made deletable.
 */
package com.garsalio.enistation.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.DeletableListAdapter;
import com.garsalio.enistation.model.response.Award;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the required prizes view.
 */
public final class AwardsAdapter extends DeletableListAdapter<Award> {
    private Context context;
    private List<Award> awards;
    private LayoutInflater inflater;
    private int layoutId;
    private HashMap<String, String> imageUrls;

    /**
     * Constructor
     *
     * @param context The current context
     * @param awards The list of awards
     * @param imageUrls A map that associates award codes to image URLs
     */
    public AwardsAdapter(final Context context, final ArrayList<Award> awards, final HashMap<String, String> imageUrls) {
        super(context, awards);
        this.awards = awards;
        this.context = context;
        inflater = LayoutInflater.from(context);
        layoutId = R.layout.item_listview_required_prizes;
        // Sets the delete icon width field inherited from DeletableListAdapter, in pixels, from a
        // dimension resource.
        deleteIconWidth = context.getResources().getDimension(R.dimen.width_delete_icon_item_list_required_prizes);
        this.imageUrls = imageUrls;
    }

    /**
     * Replaces the local list of required prizes with another one.
     *
     * @param newAwards The new list of required prizes
     */
    public void setAwards(final List<Award> newAwards) {
        // Clears and refills the list given to the constructor in place, so the caller's list
        // changes too; if newAwards is that same list, clear empties it first and nothing is added
        // back.
        awards.clear();
        awards.addAll(newAwards);
        notifyDataSetChanged();
    }

    /**
     * Retrieves a view for an award.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layoutId, parent, false);
        }

        // The tag is checked rather than convertView, so a freshly inflated row and a recycled row
        // without a holder both get one built and stored.
        AwardViewHolder holder = (AwardViewHolder) view.getTag();
        if (holder == null) {
            holder = new AwardViewHolder(this);
            holder.iconView = (ImageView) view.findViewById(R.id.icon_required_prize);
            holder.titleView = (TextView) view.findViewById(R.id.title_required_prize);
            holder.descriptionView = (TextView) view.findViewById(R.id.description_required_prize);
            holder.voucherCodeView = (TextView) view.findViewById(R.id.voucher_code);
            view.setTag(holder);
        }

        // A recycled row still holds the previous award's values, so every field is blanked before
        // binding; fields whose award value is null then stay empty instead of stale.
        holder.iconView.setImageBitmap(null);
        holder.titleView.setText("");
        holder.descriptionView.setText("");
        holder.voucherCodeView.setText("");


        final Award award = awards.get(position);
        ImageLoader.getInstance().displayImage(imageUrls.get(award.getCodPremio()), holder.iconView);
        if (award.getDesPremio() != null) {
            holder.titleView.setText(award.getDesPremio());
        }

        if(award.getStatusPremio() != null) {
            holder.descriptionView.setText(award.getStatusPremio());
        }

        if(award.getCodVoucher() != null) {
            String voucherLabel;
            // Below API level 14 a separate string resource is used; both formats take the voucher
            // code as their argument.
            if(Build.VERSION.SDK_INT < 14) {
                voucherLabel = context.getString(R.string.voucher_label_pre_14, award.getCodVoucher());
            } else {
                voucherLabel = context.getString(R.string.voucher_label, award.getCodVoucher());
            }

            holder.voucherCodeView.setText(voucherLabel);
        }

        if(award.getAnnullabilitaPremio()){
            this.setDeletable(view, position);
        }

        return view;
    }

}
