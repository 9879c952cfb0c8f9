/*
 * Shows a single web page whose address comes from the fragment's arguments. newInstance stores
 * the page under bundle_url_id, and onCreateView adds a GenericWebView to the inflated layout;
 * that view reads the address back through its owner's arguments. A back press runs the base
 * handling, may show the action bar again, and is reported as handled.
 */
package com.garsalio.enistation.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garsalio.enistation.R;

/*
 * SEZIONE . WEBVIEW
 */
public class WebViewFragment2 extends BaseFragment {

    /*==================================================*
     * COSTANTI
     *==================================================*/

    public static final String TAG = WebViewFragment2.class.getSimpleName();


    /*==================================================*
     * COSTRUTTORE
     *==================================================*/

	public static WebViewFragment2 newInstance(String pagina) {

		WebViewFragment2 fragment = new WebViewFragment2();
		Bundle args = new Bundle();
		args.putString("bundle_url_id", pagina);
		// newInstance always stores false, so the action bar branch in onBackPressed runs only
		// for arguments built elsewhere.
		args.putBoolean("bundle_action_bar_hidden_id", false);
		fragment.setArguments(args);

		return fragment;
	}


    /*==================================================*
     * OVVERRIDE
     *==================================================*/

    /**
     * @return  sempre true; se bundle_action_bar_hidden_id è true mostra di nuovo l'actionbar
     */
	@Override
	public final boolean onBackPressed() {
		super.onBackPressed();
		// Casts the host to ActionBarActivity, so whenever this flag is true the fragment must be
		// hosted by one.
		if (getArguments().getBoolean("bundle_action_bar_hidden_id")) {
			((ActionBarActivity) getActivity()).getSupportActionBar().show();
		}
		return true;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


		rootView = inflater.inflate(R.layout.generic_web, container, false);
        // Built from the container's context on each onCreateView, so container must be non-null
        // and a recreated view loads the page again.
        GenericWebView webView = new GenericWebView(this, container.getContext());
        // The web view is appended to the root after any children from generic_web and fills it on
        // both axes.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup)rootView).addView(webView, params);

		return rootView;
	}

}
