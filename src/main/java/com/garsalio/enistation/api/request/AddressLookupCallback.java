/*
 * Callback for AddressLookupTask, adding one success method to the error handling it inherits from
 * ApiResultHandler.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.AddressInfo;

import java.util.List;

public abstract class AddressLookupCallback extends ApiResultHandler {

	public AddressLookupCallback(Handler handler, ActivityProgressListener activity, FragmentManager fm) {
		super(handler, activity, fm);
	}

	/**
	 * Receives the addresses in reply order; the list can be empty when a successful reply has no
	 * ELEM entries.
	 */
	public abstract void onAddressesLoaded(List<AddressInfo> addresses);
	
}
