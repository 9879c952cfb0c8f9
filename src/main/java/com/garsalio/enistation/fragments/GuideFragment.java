/*
 * Shows the quick guide layout and reports one guide view to analytics each time the screen is
 * newly created.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalio.enistation.R;
import com.garsalio.enistation.analytics.AnalyticsTracker;

/**
 * SEZIONE . GUIDA RAPIDA
 */
public final class GuideFragment extends BaseFragment {

    /*==================================================*
     * OVVERRIDE
     *==================================================*/

    @Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is null only on a fresh creation, so a rotation or a restore does not
		// count the guide view a second time.
		if(savedInstanceState == null){
			AnalyticsTracker.getInstance().trackGuide();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		
		rootView = inflater.inflate(R.layout.guide_fragment,
				container, false);
		
		return rootView;
	}
}
