/*
 * Backs a list of check boxes, one per address, with the given address at position 0 and the
 * similar ones after it in their order. selectedPosition starts at 0, so the given address is
 * checked first. Checking another row stores its position, and notifyDataSetChanged redraws every
 * row so that only the stored one stays checked. getSelectedAddress reads that position to return
 * the chosen AddressInfo.
 */
package com.garsalio.enistation.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garsalio.enistation.R;
import com.garsalio.enistation.model.response.AddressInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter listing the given address followed by the similar ones, with a single selectable entry.
 */
public final class AddressAdapter extends BaseContextAdapter {

	/**
	 * Index into addresses of the checked row; it is package-visible and updated from the check
	 * listeners set in getView.
	 */
	int selectedPosition = 0;
	private final List<AddressInfo> addresses = new LinkedList<AddressInfo>();

	public AddressAdapter(Context context, AddressInfo selectedAddress, List<AddressInfo> similarAddresses) {
		super(context);

		addresses.add(selectedAddress);
		addresses.addAll(similarAddresses);
	}

	private AddressInfo getAddressAt(int position) {
		return addresses.get(position);
	}

	public AddressInfo getSelectedAddress() {
		return getAddressAt(selectedPosition);
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(final int i) {
		return getAddressAt(i);
	}

	@Override
	public long getItemId(final int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		CheckBox button;

		if( convertView == null ) {
			convertView = inflater.inflate(R.layout.item_address, parent, false);

			final float density = context.getResources().getDisplayMetrics().density;
			button = (CheckBox) convertView;
			// Extra left padding is added once, at inflation. At a density of 2.0 it adds 10*2+10
			// = 30 px to the check box's own padding, and recycled views keep it without adding it
			// again.
			final int paddingById = (int) (10.0f * density + 10.0f) + button.getPaddingLeft();
			button.setPadding(paddingById, button.getPaddingTop(), button.getPaddingRight(), button.getPaddingBottom());
		}

		button = (CheckBox) convertView;

		// The listener is set before setChecked below, so that call can also reach it; when
		// checked is false it only requests a redraw.
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
				if( b ) {
					selectedPosition = position;
				}

				notifyDataSetChanged();
			}
		});

		button.setChecked(selectedPosition == position);

		final AddressInfo addressInfo = getAddressAt(position);

		// Sets the text depending on the possibility checked
		final Locale locale = context.getResources().getConfiguration().locale;
		final String addressMod = addressInfo.getAddress().toLowerCase(locale);
		// The first entry uses its own text, all the others share a common one
		final int resource = position == 0 ? R.string.dialog_address_unknown_confirm_address_first : R.string.dialog_address_unknown_confirm_address_others;

		final String text = String.format(context.getString(resource), addressMod);
		final Spanned cs = Html.fromHtml(text);

		button.setText(cs);

		return convertView;
	}
}
