/*
 * Holds shared display settings: a day-month-year date pattern with two-digit day and month and a
 * four-digit year, and two image-loader option sets. Both option sets cache images in memory and
 * on disk, and show a logo while loading, for an empty URI or on failure.
 */
package com.garsalio.enistation.display;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garsalio.enistation.R;

import java.text.SimpleDateFormat;

public final class DisplayConfig {
	
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	
	/**
	 * EniApplication installs these as the loader's default options, so any displayImage call
	 * without options uses them.
	 */
	public final static DisplayImageOptions logoBoxOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.logo_eni_box)
			.showImageForEmptyUri(R.drawable.logo_eni_box)
			.showImageOnFail(R.drawable.logo_eni_box)
			.build();
	
	public final static DisplayImageOptions logoBigOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.logo_eni_box_big)
			.showImageForEmptyUri(R.drawable.logo_eni_box_big)
			.showImageOnFail(R.drawable.logo_eni_box_big)
			.build();

}
