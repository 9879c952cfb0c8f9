/*
 * Hands the address selected in the dialog's list to the listener stored in the dialog's arguments
 * under "KEY_LISTENER", then closes the dialog. If no listener is stored, the click does nothing.
 */
package com.garsalio.enistation.fragments;

import android.view.View;
import android.widget.ListView;

import com.garsalio.enistation.adapters.AddressAdapter;

final class AddressUnknownConfirmListener implements View.OnClickListener {
    final AddressUnknownDialog dialog;
    final ListView listView;

    AddressUnknownConfirmListener(AddressUnknownDialog dialog, ListView listView) {
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {


        AddressListener listener = (AddressListener) dialog.getArguments().getSerializable("KEY_LISTENER");
        if (listener != null) {
            AddressAdapter addressAdapter = (AddressAdapter) listView.getAdapter();
            // A null adapter means no lookup callback has filled the list yet, so there is no
            // selection to pass on. The dialog is simply closed.
            if (addressAdapter == null) {
                dialog.hostActivity.hideProgress();
                dialog.dismiss();
            } else {
                listener.onAddressSelected(addressAdapter.getSelectedAddress());

                dialog.dismissAllowingStateLoss();
            }
        }
    }
}
