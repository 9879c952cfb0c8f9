/*
 * DeletableListAdapter hands one to onItemClick and turns its call into onItemDelete for the given
 * position.
 */
package com.garsalio.enistation.UIwidgets;

import android.view.View;

/**
 * Called once the action started from a list row has been carried out.
 */
public interface ItemActionListener {

    void onItemAction(View view, int position);
}
