package com.garsalio.enistation.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.background.SessionManager;

/**
 * Adapter to populate the ListView in the sliding menu.
 */
public final class SlidingMenuAdapter extends BaseContextAdapter {

	private String[] menuTitles = null;
	private int[] menuIcons = null;

	/**
	 * Constructor that handles also the creation of the array adapter that populates the menu.
	 * @param context the context (activity) in which this adapter is used.
	 */
	public SlidingMenuAdapter(final Context context) {
		super(context);
		this.context = context;

		// Getting menu's titles from resources' arrays
		TypedArray tempMenuIcons;
		// The menu is chosen once here; logging in or out later changes nothing until a new
		// adapter is built.
		if( SessionManager.getInstance().hasUserData() ) {
			menuTitles = this.context.getResources().getStringArray(R.array.logged_menu);
			tempMenuIcons = this.context.getResources().obtainTypedArray(R.array.icons_logged_menu);
		} else {
			menuTitles = this.context.getResources().getStringArray(R.array.unlogged_menu);
			tempMenuIcons = this.context.getResources().obtainTypedArray(R.array.icons_unlogged_menu);
		}

		// Convert to array of int and store it for the view to use
		menuIcons = new int[tempMenuIcons.length()];
		// An entry without a resource id is stored as -1.
		for( int index = 0; index < tempMenuIcons.length(); index++ )
			menuIcons[index] = tempMenuIcons.getResourceId(index, -1);

		// Avoid leaking
		tempMenuIcons.recycle();
	}

	@Override
	public int getCount() {
		return menuTitles != null ? menuTitles.length : 0;
	}

	@Override public Object getItem(final int i) {
		return menuTitles != null ? menuTitles[i] : null;
	}

	@Override public long getItemId(final int i) {
		return i;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Both arrays are indexed by position while getCount counts titles only, so the icon array
		// must be at least as long as the titles.
		View newView;

		// Inflating the layout if it's not present
		if( convertView == null ) {
			// Inflate the new view
			newView = inflater.inflate(R.layout.menu_item, null);
		} else {
			// Reuse the recycled view
			newView = convertView;
		}

		// Save the menu entry's description and image to a text view and an image view on the resulting view
		((TextView) newView.findViewById(R.id.menu_item_textview))
				.setText(menuTitles[position]);
		((ImageView) newView.findViewById(R.id.icon_item_sliding_menu))
				.setImageResource(menuIcons[position]);

		// Return the new or updated view
		return newView;
	}
}
