/*
 * Loads the rows of zip.csv, split on ";", into DistrictInfo beans.
 */
package com.garsalio.enistation.util.csv;

import android.content.Context;

import com.garsalio.enistation.model.response.DistrictInfo;

public final class DistrictInfoLoader extends CsvLoader<DistrictInfo> {

	public DistrictInfoLoader(Context context) {
		super(context, "zip.csv", ";");
	}

	@Override
	protected final DistrictInfo parseRow(String[] row) {
		// Columns 0, 1 and 3 are read and column 2 is skipped, so every row needs at least four
		// fields.
		DistrictInfo bean = new DistrictInfo();
		bean.setDistrict(row[0]);
		bean.setProvince(row[1]);
		bean.setIstatCode(row[3]);
		
		return bean;
	}
}
