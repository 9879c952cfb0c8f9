/*
 * Replaces the fragment in content_frame and keeps the host's action bar, titles and
 * current-fragment record in step. The activity must be an EniStation, since it is cast to one.
 */
package com.garsalio.enistation.util;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.fragments.BaseFragment;

import java.util.Locale;

public final class FragmentNavigator {

	public static final void showFragment(FragmentActivity activity, BaseFragment currentFragment,
			BaseFragment newFragment,
			boolean addToBackStack, int title) {
		// nothing to do when the fragment is already shown
		if (currentFragment != null && currentFragment == newFragment) {
		} else {
			// A fragment with an untitled action bar resets it instead of setting a title.
			if ((newFragment).showsUntitledActionBar()) {
				((EniStation) activity).resetActionBar();
			} else if (title != 0) {
				((EniStation) activity).updateActionBar(activity.getString(title));
			}
			// A zero title clears both the activity title and the toolbar title. Otherwise the
			// string resource is lower-cased in the default locale and also stored on the new
			// fragment.
			String tileToSet = "";
			if (title != 0) {
				tileToSet = activity.getResources().getString(title);
				tileToSet = tileToSet.toLowerCase(Locale.getDefault());
				newFragment.setTitleString(tileToSet);
				activity.setTitle(tileToSet);
				((EniStation) activity).setToolbarTitle(tileToSet);

			} else {
				activity.setTitle("");
				((EniStation) activity).setToolbarTitle("");
			}
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.content_frame, newFragment);
			// A back stack entry is added only when a current fragment exists, and that fragment's
			// class string names the entry.
			if (addToBackStack && currentFragment != null){
				ft.addToBackStack(currentFragment.getClass().toString());
			}
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			// commitAllowingStateLoss lets this run even after the activity has saved its state,
			// at the cost of the change possibly being lost on restore.
			ft.commitAllowingStateLoss();
			((EniStation) activity).setCurrentFragment(newFragment);
		}
	}
}
