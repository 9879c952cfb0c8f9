package com.garsalio.enistation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.model.response.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to populate the ListView in the category fragment.
 */
public final class CategoryAdapter extends BaseContextAdapter {

	private List<Category> categories = new ArrayList<>();

	public CategoryAdapter(final Context context, List<Category> categories) {

		super(context);

		this.categories.clear();
		// The list is copied, so later changes to the caller's list are not reflected.
		this.categories.addAll(categories);

		this.notifyDataSetChanged();

		this.context = context;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(final int position) {
		return categories.size() < position ? null : categories.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View newView;

		// Inflating the layout if it's not present
		if (convertView == null) {
			// Inflate the new view
			newView = inflater.inflate(R.layout.item_listview_category, null);
		} else {
			newView = convertView;
		}

		// Get the category at the chosen position index
		final Category category = categories.get(position);

		// Looked up on every bind, since no holder is kept in the row's tag.
		final TextView nameText = (TextView) newView.findViewById(R.id.category_name);
		nameText.setText(category.getName().replace("&", "&amp;")); // We replace all instances of & with the escaped version: "&amp;"

		return newView;
	}
}
