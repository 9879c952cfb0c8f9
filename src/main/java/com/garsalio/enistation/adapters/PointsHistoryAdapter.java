package com.garsalio.enistation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.model.response.Transaction;
import com.garsalio.enistation.util.DateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class for the points history list view
 */
public final class PointsHistoryAdapter extends BaseContextAdapter {
    /**
     * Owned by the adapter; setTransactions copies entries into it.
     */
    private List<Transaction> transactions = new ArrayList<Transaction>();
    private final DecimalFormat formatter;

    /**
     * Constructor
     *
     * @param context The context
     */
    public PointsHistoryAdapter(final Context context) {
        super(context);
        this.context = context;
        // At most two fraction digits, no forced zeros, comma as decimal separator, no grouping.
        // For example, 1234.567 gives "1234,57" and 12.0 gives "12".
        formatter = new DecimalFormat("####.##");
        formatter.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ITALY));
        formatter.setGroupingUsed(false);
    }

    /**
     * Clears the adapter
     */
    public void clear() {
        // Empties the list and notifies, so the view shows no rows right away.
        transactions.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets the transactions to display.
     *
     * @param newTransactions The transactions
     */
    public void setTransactions(final List<Transaction> newTransactions) {
        // newTransactions must not be null; the old entries are dropped before copying.
        transactions.clear();
        transactions.addAll(newTransactions);
        notifyDataSetChanged();
    }

    /**
     * Retrieves the transactions count.
     *
     * @return The transactions count
     */
    @Override
    public int getCount() {
        return transactions.size();
    }

    /**
     * Retrieves the transaction at an index.
     *
     * @param position The selected index
     * @return The transaction at the specified index
     */
    @Override
    public Object getItem(final int position) {
        // Past the end this returns null instead of throwing.
        return transactions.size() <= position ? null : transactions.get(position);
    }

    /**
     * Retrieves the transaction id at an index.
     *
     * @param position The selected index
     * @return The position, used as the id
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Creates, or reuses, the view for a transactions item.
     *
     * @param position The position of the listview
     * @param convertView The (recycled) view to convert
     * @param parent The (final) parent view
     * @return The new view
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ResultViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ResultViewHolder();
            // Inflated without a parent, so the root layout params from the XML are dropped.
            view = inflater.inflate(R.layout.item_listview_history_points, null);
            holder.imageView = (ImageView) view.findViewById(R.id.icon_history_points);
            holder.pointsText = (TextView) view.findViewById(R.id.points_history_points);
            holder.dayText = (TextView) view.findViewById(R.id.day_history_points);
            holder.monthText = (TextView) view.findViewById(R.id.month_history_points);
            holder.yearText = (TextView) view.findViewById(R.id.year_history_points);
            holder.descriptionText = (TextView) view.findViewById(R.id.content_history_points);
            holder.transactionText = (TextView) view.findViewById(R.id.transaction_history_points);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ResultViewHolder) view.getTag();
        }

        final Transaction transaction = transactions.get(position);
        holder.imageView.setImageResource(transaction.getIconResource());
        // Zero counts as a gain and shows green; only negative points are red. Both branches set
        // the colour so recycled rows don't keep the old one.
        if (transaction.getPoints() >= 0) {
            holder.pointsText.setTextColor(context.getResources().getColor(R.color.txtcolor_green_history_points));
        }
        else {
            holder.pointsText.setTextColor(context.getResources().getColor(R.color.txtcolor_red_history_points));
        }
        // The points suffix string is appended right after the formatted value.
        holder.pointsText.setText(transaction.getFormattedPoints() + context.getResources().getString(R.string.string_points_history_points));
        // The date is split into day number, month name and year. monthText shows the month and
        // yearText the year.
        holder.dayText.setText(String.valueOf(DateUtils.getDayOfMonth(transaction.getDate())));
        holder.monthText.setText(DateUtils.getMonthName(transaction.getDate()));
        holder.yearText.setText(String.valueOf(DateUtils.getYear(transaction.getDate())));
        holder.descriptionText.setText(transaction.getDescription());
        holder.transactionText.setText(transaction.getPvTransaction());
        return view;
    }
}
