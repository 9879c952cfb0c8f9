/*
 * Captures the activity's default display metrics once, in the constructor; getMetrics always
 * returns that same snapshot and does not refresh it.
 */
package com.garsalio.enistation.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Contains device ScreenInfo details
 * 
 */
public final class DisplayHelper {

	private Activity activity;
	private DisplayMetrics metrics;

	public DisplayHelper(Activity context) {
		this.activity = context;
		metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public final DisplayMetrics getMetrics() {
		return metrics;
	}
}
