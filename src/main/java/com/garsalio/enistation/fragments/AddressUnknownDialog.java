/*
 * Dialog that shows candidate addresses for an address the app could not match. The address and
 * listener are passed in through the fragment arguments, so they survive recreation of the dialog.
 * When the dialog is built it starts a server lookup for that address and hands the empty list
 * view to the lookup callback, which fills it when the response arrives. The dialog's button is
 * wired to a confirm listener that reads the choice from the same list.
 */
package com.garsalio.enistation.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.AddressInfo;

public final class AddressUnknownDialog extends AppDialogFragment {

    /**
     * Stores both values as Serializable arguments rather than as fields, so a recreated dialog
     * can read them back from getArguments().
     */
    public static AddressUnknownDialog newInstance(AddressInfo addressInfo, AddressListener listener) {
        AddressUnknownDialog addressUnknownDialog = new AddressUnknownDialog();

        Bundle args = new Bundle();
        args.putSerializable("KEY_ADDRESS_INFO", addressInfo);
        args.putSerializable("KEY_LISTENER", listener);
        addressUnknownDialog.setArguments(args);;

        return addressUnknownDialog;
    }

    /**
     * Applies only when the adapter has more than four items; with four or fewer the height is
     * left as the layout sets it. All rows are assumed to be as tall as the first: for 7 items and
     * a 50 px first row, the list becomes 200 px tall and scrolls.
     */
    static void limitListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Caps the list at four rows, using the first row's measured height
        if (4 < adapter.getCount()) {
            View firstRow = adapter.getView(0, null, listView);
            // Passing 0 for both specs measures the row unconstrained (MeasureSpec.UNSPECIFIED),
            // giving its natural height.
            firstRow.measure(0, 0);
            listView.getLayoutParams().height = firstRow.getMeasuredHeight() * 4;
            listView.requestLayout();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_address_unknown, null);
        Bundle arguments = getArguments();
        AddressInfo addressInfo = (AddressInfo) arguments.getSerializable("KEY_ADDRESS_INFO");
        ListView addressList   = (ListView) view.findViewById(R.id.dialog_address_unknown_address_list);
        ApiClient apiClient = ApiClient.getInstance(activity);
        // The lookup starts before the dialog is created; the callback keeps a reference to
        // addressList so it can populate it later.
        apiClient.lookupAddress(new AddressUnknownLookupCallback(this, handler, hostActivity, getFragmentManager(), activity, addressInfo, addressList), addressInfo);


        View addressButton = view.findViewById(R.id.dialog_address_unknown_button);
        // The confirm listener gets the same list view the lookup fills, so it reads from the list
        // that holds the results.
        addressButton.setOnClickListener(new AddressUnknownConfirmListener(this, addressList));

        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();

        return alertDialog;
    }

}
