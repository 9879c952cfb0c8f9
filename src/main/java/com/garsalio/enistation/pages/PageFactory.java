/*
 * Creates the fragment to show at a given page position.
 */
package com.garsalio.enistation.pages;

import android.support.v4.app.Fragment;

public interface PageFactory {
	
	Fragment createPage(int position);
	
}
