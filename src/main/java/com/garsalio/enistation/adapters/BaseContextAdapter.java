package com.garsalio.enistation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base adapter holding a context and the layout inflater obtained from it.
 */
public abstract class BaseContextAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    public BaseContextAdapter(Context context) {
        this.context = context;
        // With a null context the inflater stays null, and subclasses that inflate rows would then
        // throw NullPointerException.
        if (this.context != null)
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
