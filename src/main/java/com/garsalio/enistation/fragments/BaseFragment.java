/*
 * Base class for the app's fragments. In onAttach it casts the host activity to
 * ActivityProgressListener and keeps it for progress calls. It also keeps one of two title
 * sources, a string resource id or a literal string, and applies it to the action bar on each
 * resume. Only the literal string is saved and restored across recreation. The soft keyboard is
 * hidden on resume and, optionally, on touch.
 */
package com.garsalio.enistation.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements Serializable {

    /**
     * Does nothing when no view has focus; otherwise it closes the keyboard attached to the
     * focused view's window.
     */
    private static void hideKeyboard(FragmentActivity hostActivity) {
        if (hostActivity.getCurrentFocus() != null)
            ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(hostActivity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Subclasses pass it
     * to API callbacks.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Set in onAttach. A host that doesn't implement ActivityProgressListener fails there with a
     * ClassCastException.
     */
    public ActivityProgressListener activity;
    /**
     * -1 means no resource title is set. The two title fields are kept mutually exclusive by the
     * setters.
     */
    protected int titleResId = -1;
    protected String titleString = null;

    protected View rootView;
    /**
     * True only when onCreate received no saved state.
     */
    protected boolean isFirstCreate;

    protected BaseFragment(){}

    public final void setupTouchToHideKeyboard(View view){
        // Hides the keyboard whenever the view is touched.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent ev) {
                hideKeyboard(getActivity());
                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally.
                return false;
            }
        });
    }

    /**
     * Clears titleString so onResume chooses the resource title.
     */
    public final void setTitleRes(int titleResId)
    {
        this.titleResId = titleResId;
        this.titleString = null;
    }

    public boolean showsUntitledActionBar(){
        return false;
    }

    /**
     * Resets titleResId to -1 so onResume chooses the string title.
     */
    public final void setTitleString(String title)
    {
        this.titleString = title;
        this.titleResId = -1;
    }

    public boolean onBackPressed()
    {
        return true;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    public void onAttach(Activity hostActivity)
    {
        super.onAttach(hostActivity);
        // Stored for subclasses, which call showProgress and hideProgress on it.
        this.activity = ((ActivityProgressListener) hostActivity);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        this.isFirstCreate = (savedInstanceState == null);
        if(savedInstanceState != null){
            // Only the string title is restored. titleResId isn't saved, so a restored instance
            // keeps -1 unless it is set again.
            this.titleString = savedInstanceState.getString("frag_title_id");
        }
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onDetach()
    {
        super.onDetach();
    }

    public void onPause()
    {
        super.onPause();
    }

    public void onResume()
    {
        if (this.titleResId != -1){
            new StringBuilder("TITOLO RES: ").append(getActivity().getResources().getString(this.titleResId));
        }
        if (this.titleString != null){
            new StringBuilder("TITOLO STRING: ").append(this.titleString);
        }
        // The resource title applies only when no string is set, and the string only when no
        // resource is set. With neither set, the action bar keeps its current title.
        if ((this.titleResId != -1) && (this.titleString == null))
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(this.titleResId);
        else if ((this.titleResId == -1) && (this.titleString != null)){
            ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(this.titleString);
        }
        new StringBuilder("TITOLO ACTION: ").append(((ActionBarActivity) getActivity()).getSupportActionBar().getTitle());
        // Runs on every resume, so a keyboard left open by a previous screen is closed.
        hideKeyboard(getActivity());
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreate reads back. This stores null when the title came from a
        // resource.
        outState.putString("frag_title_id", this.titleString);
    }

}
