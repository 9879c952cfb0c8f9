/*
 * Fills the address dialog's list from an address lookup. Every outcome installs a new
 * AddressAdapter built on the same AddressInfo, so the confirm listener finds an adapter once the
 * request has answered. Status errors, error messages and exceptions all get an empty result list.
 * A successful load uses the returned addresses and then caps the list height.
 */
package com.garsalio.enistation.fragments;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.adapters.AddressAdapter;
import com.garsalio.enistation.api.request.AddressLookupCallback;
import com.garsalio.enistation.model.response.AddressInfo;

import java.util.LinkedList;
import java.util.List;

final class AddressUnknownLookupCallback extends AddressLookupCallback {
    final AddressUnknownDialog dialog;
    final Activity activity;
    final AddressInfo info;
    final ListView listView;

    AddressUnknownLookupCallback(AddressUnknownDialog dialog, Handler handler,
                                 ActivityProgressListener listener, FragmentManager fm,
                                 Activity activity, AddressInfo info, ListView listView) {
        super(handler, listener, fm);
        this.dialog = dialog;
        this.activity = activity;
        this.info = info;
        this.listView = listView;
    }

    @Override
    public void showStatusError(int statusCode) {
        // On failure the adapter still gets info, just with no results. The list height is left
        // uncapped on every error path.
        AddressAdapter addressAdapter = new AddressAdapter(activity, info, new LinkedList<>());
        listView.setAdapter(addressAdapter);
    }


    @Override
    public void showErrorMessage(String errorCode) {
        AddressAdapter addressAdapter = new AddressAdapter(activity, info, new LinkedList<>());
        listView.setAdapter(addressAdapter);
    }

    @Override
    public void showException(Throwable error) {
        new StringBuilder("taskFailed ").append(error);

        AddressAdapter addressAdapter = new AddressAdapter(activity, info, new LinkedList<>());
        listView.setAdapter(addressAdapter);
    }

    @Override
    public void onAddressesLoaded(List<AddressInfo> result) {
        AddressAdapter addressAdapter = new AddressAdapter(activity, info, result);
        listView.setAdapter(addressAdapter);
        // The cap runs only after setAdapter, so it applies to the list as filled with the loaded
        // addresses.
        AddressUnknownDialog.limitListHeight(listView);
    }
}
