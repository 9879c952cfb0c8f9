/*
 * Loads tipologia-marca.csv, whose fields are separated by commas, into VehicleInfo beans.
 */
package com.garsalio.enistation.util.csv;

import android.content.Context;

import com.garsalio.enistation.model.VehicleInfo;

public final class VehicleInfoLoader extends CsvLoader<VehicleInfo> {

	public VehicleInfoLoader(Context context) {
		super(context, "tipologia-marca.csv", ",");
	}

	@Override
	protected final VehicleInfo parseRow(String[] row) {
		// Only the first two fields are read, and any further columns are ignored.
		VehicleInfo vi = new VehicleInfo();
		vi.setType(row[0]);
		vi.setBrand(row[1]);
		
		return vi;
	}

}
