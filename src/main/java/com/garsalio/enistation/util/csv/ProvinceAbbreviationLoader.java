/*
 * Loads province_abbreviations.csv, whose fields are separated by commas, into
 * ProvinceAbbreviation beans.
 */
package com.garsalio.enistation.util.csv;

import android.content.Context;

import com.garsalio.enistation.model.ProvinceAbbreviation;

public final class ProvinceAbbreviationLoader extends CsvLoader<ProvinceAbbreviation> {

	public ProvinceAbbreviationLoader(Context context) {
		super(context, "province_abbreviations.csv", ",");
	}

	@Override
	protected final ProvinceAbbreviation parseRow(String[] row) {
		// Fields are read in the order istat code, district, abbreviation, so each row needs at
		// least three fields.
		ProvinceAbbreviation pa = new ProvinceAbbreviation();
		pa.setIstatCode(row[0]);
		pa.setDistrict(row[1]);
		pa.setAbbreviation(row[2]);

		return pa;
	}

}
