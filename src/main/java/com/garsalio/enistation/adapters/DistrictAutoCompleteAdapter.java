package com.garsalio.enistation.adapters;

import android.content.Context;

import com.garsalio.enistation.model.ZipCodeInfoBucket;
import com.garsalio.enistation.model.response.DistrictInfo;

import java.util.ArrayList;

/**
 * Adapter to populate the any AutoCompleteTextView of the district of an address.
 */
public final class DistrictAutoCompleteAdapter extends AutoCompleteAdapter<DistrictInfo> {
	private final ZipCodeInfoBucket bucket;
	private String zipCode;

	public DistrictAutoCompleteAdapter(final Context context) {
		super(context);
		bucket = new ZipCodeInfoBucket(context);
	}

	@Override
	protected Iterable<DistrictInfo> getSuggestions() {
		// If there is no zip code to use, then there should be no suggestions,
		return zipCode == null
				// returning an empty list,
				? new ArrayList<DistrictInfo>()
				// otherwise the suggestions from our bucket filtered by the zip code.
				: bucket.getAllZipCodeInfoOf(zipCode);
	}

	@Override
	protected String toDisplayString(DistrictInfo item) {
		// Districts are both matched and shown by this string alone.
		return item.getDistrict();
	}

	/**
	 * Sets the zip code according to which filtering of the suggestions is realized.
	 *
	 * @param newZipCode the new zip code.
	 */
	public void setZipCode(final String newZipCode) {
		// Takes effect only on the next filtering pass; suggestions already shown stay until the
		// filter runs again.
		zipCode = newZipCode;
	}
}
