/*
 * Callback that receives the address the user selects; it is Serializable so it can be stored in a
 * fragment's argument Bundle.
 */
package com.garsalio.enistation.fragments;

import com.garsalio.enistation.model.response.AddressInfo;

import java.io.Serializable;

public interface AddressListener extends Serializable {

    public void onAddressSelected(AddressInfo address);

}
