package com.garsalio.enistation.fragments;

import com.garsalio.enistation.model.response.FacebookUserData;

/**
 * Callback da invocare quando si ha bisogno di conoscere i dettagli di una sessione di Facebook.
 */
public interface FacebookUserCallback {

    /**
     * Invocato quando si è riusciti ad ottenere i dettagli di un utente Facebook.
     * @param data {@link FacebookUserData}
     */
    public void onUserLoaded(FacebookUserData data);

    /**
     * Invocato quando non è possibile recuperare i dati di un utente di Facebook.
     */
    public void onFailure();

}
