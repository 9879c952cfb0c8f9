/*
 * Loads the bold typeface from assets at class load, so EniApplication's context must already be
 * set.
 */
package com.garsalio.enistation.display;

import android.graphics.Typeface;

import com.garsalio.enistation.application.EniApplication;

public final class Fonts {
	
	/** Bold EniFont */
	public static Typeface boldTypeface =  Typeface.createFromAsset(EniApplication.getAppContext().getAssets(), "EniTabBol.otf"); 
	
}
