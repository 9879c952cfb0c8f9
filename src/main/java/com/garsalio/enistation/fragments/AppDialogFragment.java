/*
 * Dialog base that keeps its host as an ActivityProgressListener and owns a Handler for posted
 * work.
 */
package com.garsalio.enistation.fragments;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.DialogFragment;

import com.garsalio.enistation.activities.ActivityProgressListener;

/**
 * Every host activity must implement ActivityProgressListener, or onAttach throws
 * ClassCastException.
 */
public class AppDialogFragment extends DialogFragment {

    /**
     * Null until onAttach runs.
     */
    protected ActivityProgressListener hostActivity;
    /**
     * Bound to the looper of the thread that creates the fragment.
     */
    protected final Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (ActivityProgressListener) activity;
    }

}
