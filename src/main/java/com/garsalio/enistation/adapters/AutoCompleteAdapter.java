package com.garsalio.enistation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garsalio.enistation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for any autocompletion widget.
 * It provides default filtering that works only for strings.
 * It can be subclassed to have different implementations of filtering!
 *
 * @param <T> the type of each element of the suggestions list.
 */
public abstract class AutoCompleteAdapter<T> extends BaseContextAdapter implements Filterable {

	/**
	 * Shared by filtering and getView: performFiltering builds a new list as its results and
	 * publishResults copies it into this list.
	 */
	final List<T> items = new ArrayList<T>();

	public AutoCompleteAdapter(final Context context) {
		super(context);
	}

	protected abstract Iterable<T> getSuggestions();

	protected abstract String toDisplayString(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(final CharSequence constraint) {
				final FilterResults filterResults = new FilterResults();

				// A null constraint leaves items as they were and returns empty results.
				if (constraint != null) {
					final Iterable<T> values = getSuggestions();
					// Matching is a case-insensitive prefix test on the display string,
					// upper-cased with the default locale.
					final String matchString = constraint.toString().toUpperCase();

					final List<T> filtered = new ArrayList<T>();

					for (T value : values)
						if (toDisplayString(value).toUpperCase().startsWith(matchString))
							filtered.add(value);

					// publishResults copies these results into items and redraws.
					filterResults.values = filtered;
					filterResults.count = filtered.size();
				}
				return filterResults;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(final CharSequence contraint, final FilterResults results) {
				if (results.values != null) {
					items.clear();
					items.addAll((List<T>) results.values);
				}
				notifyDataSetChanged();
			}
		};
	}

	@Override
	public T getItem(final int position) {
		return items.size() < position ? null : items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// We check if to inflate the solution view (a TextView inside a ListView) or not
		if (convertView == null) {
			final AutoCompleteViewHolder viewHolder = new AutoCompleteViewHolder();
			convertView = inflater.inflate(R.layout.item_autocomplete, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.item_autocomplete_text);

			convertView.setTag(viewHolder);
		}

		// We set the name of the suggestion in the View
		if (position < items.size()) {
			final AutoCompleteViewHolder viewHolder = (AutoCompleteViewHolder) convertView.getTag();

			final String placeToUse = toDisplayString(items.get(position));
			viewHolder.textView.setText(placeToUse);
		}

		return convertView;
	}
}
