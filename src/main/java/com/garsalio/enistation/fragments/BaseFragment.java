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

/**
 * The title is held either as a resource id or as a string. Setting one clears the other, and -1
 * or null mean that form is unset.
 */
public abstract class BaseFragment extends Fragment implements Serializable {

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    private static void hideKeyboard(FragmentActivity paramActivity) {
        if (paramActivity.getCurrentFocus() != null)
            ((InputMethodManager) paramActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(paramActivity.getCurrentFocus().getWindowToken(), 0);
    }

    public final Handler uiHandler = new Handler();
    public ActivityProgressListener activity;
    protected int titleResId = -1;
    protected String titleString = null;

    protected View rootView;
    protected boolean isFirstCreate;

    protected BaseFragment(){}

    /**
     * Returning false leaves the touch unconsumed, so the view still handles it as usual.
     */
    public final void setupTouchToHideKeyboard(View paramView){
        // Hides the keyboard whenever the view is touched.
        paramView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent ev) {
                hideKeyboard(getActivity());
                return false;
            }
        });
    }

    public final void setTitleRes(int paramInt)
    {
        this.titleResId = paramInt;
        this.titleString = null;
    }

    public boolean handlesBack(){
        return false;
    }

    public final void setTitleString(String paramString)
    {
        this.titleString = paramString;
        this.titleResId = -1;
    }

    public boolean shouldShowTitle()
    {
        return true;
    }

    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
    }

    public void onAttach(Activity paramActivity)
    {
        super.onAttach(paramActivity);
        StringBuilder localStringBuilder1 = new StringBuilder().append(toString()).append(" onAttach()");
        // Host activity must implement ActivityProgressListener or this cast throws.
        this.activity = ((ActivityProgressListener) paramActivity);
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setRetainInstance(false);
        // True only for a fresh creation, false when restoring from saved state.
        this.isFirstCreate = (paramBundle == null);
        if(paramBundle != null){
            // Only the string title is saved, so after a restore a resource-id title set earlier
            // is not brought back.
            this.titleString = paramBundle.getString("frag_title_id");
        }
    }

    public void onDestroy()
    {
        StringBuilder localStringBuilder1 = new StringBuilder().append(toString()).append(" onDestroy()");
        super.onDestroy();
    }

    public void onDetach()
    {
        StringBuilder localStringBuilder1 = new StringBuilder().append(toString()).append(" onDetach()");
        super.onDetach();
    }

    public void onPause()
    {
        StringBuilder localStringBuilder1 = new StringBuilder().append(toString()).append(" onPause()");
        super.onPause();
    }

    public void onResume()
    {
        StringBuilder localStringBuilder1 = new StringBuilder().append(toString()).append(" onResume()");
        if (this.titleResId != -1){
            new StringBuilder("TITOLO RES: ").append(getActivity().getResources().getString(this.titleResId));
        }
        if (this.titleString != null){
            new StringBuilder("TITOLO STRING: ").append(this.titleString);
        }
        // The action bar title is set only when exactly one form is set. With neither set, the bar
        // keeps whatever title it already had.
        if ((this.titleResId != -1) && (this.titleString == null))
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(this.titleResId);
        else if ((this.titleResId == -1) && (this.titleString != null)){
            ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(this.titleString);
        }
        new StringBuilder("TITOLO ACTION: ").append(((ActionBarActivity) getActivity()).getSupportActionBar().getTitle());
        // Hides any open keyboard each time the fragment comes to the front.
        hideKeyboard(getActivity());
        super.onResume();
    }

    public void onSaveInstanceState(Bundle paramBundle)
    {
        super.onSaveInstanceState(paramBundle);
        // A null string title is stored as null and restores as unset.
        paramBundle.putString("frag_title_id", this.titleString);
    }

}
