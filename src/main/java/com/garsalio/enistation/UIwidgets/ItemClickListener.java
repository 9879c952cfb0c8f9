/*
 * The adapter calls onItemClick only when a touch lifts inside the icon. onItemDelete gets the
 * position the ItemActionListener was called with.
 */
package com.garsalio.enistation.UIwidgets;

import android.view.View;

/**
 * Listener of the delete icon of a DeletableListAdapter row: onItemClick asks for the deletion
 * of item; the listener calls back the given ItemActionListener once it is done, and the adapter
 * then calls onItemDelete for the row to go.
 */
public interface ItemClickListener<T> {

    void onItemDelete(int position);

    void onItemClick(View view, int position, T item, ItemActionListener listener);
}
