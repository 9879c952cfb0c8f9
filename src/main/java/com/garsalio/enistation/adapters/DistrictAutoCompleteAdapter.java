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
	private String province;

	public DistrictAutoCompleteAdapter(final Context context) {
		super(context);
		bucket = new ZipCodeInfoBucket(context);
	}

	@Override
	protected Iterable<DistrictInfo> getSuggestions() {
		// If there is no province to use, then there should be no suggestions,
		return province == null
				// returning an empty list,
				? new ArrayList<DistrictInfo>()
				// otherwise the suggestions from our bucket filtered by the province.
				: bucket.getAllZipCodeInfoOf(province);
	}

	@Override
	protected String toDisplayString(DistrictInfo item) {
		// Districts are both matched and shown by this string alone.
		return item.getDistrict();
	}

	/**
	 * Sets the province according to which filtering of the suggestions is realized.
	 *
	 * @param newProvince the new province.
	 */
	public void setProvince(final String newProvince) {
		// Takes effect only on the next filtering pass; suggestions already shown stay until the
		// filter runs again.
		province = newProvince;
	}
}
