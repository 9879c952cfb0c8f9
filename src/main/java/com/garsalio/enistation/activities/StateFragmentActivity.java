package com.garsalio.enistation.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;

/**
 * Just like an ordinary ActionBarActivity, but keeps a reference to the
 * current instance.
 *
 */
public class StateFragmentActivity extends ActionBarActivity {
	
	/**
	 * Null until the first onCreate; afterwards the most recently created instance, never cleared,
	 * even after it finishes.
	 */
	private static FragmentActivity currentActivity = null;
	
	/**
	 * The active activity, if any.
	 * @return the current activity
	 */
	public static FragmentActivity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
	}

}
