/*
 * Callback for PartnerTask. It adds onPartner, which receives the Partner taken from a successful
 * response, and the constructor only forwards its three arguments to ApiResultHandler.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.Partner;

public abstract class PartnerCallback extends ApiResultHandler {

    public PartnerCallback(Handler handler, ActivityProgressListener progressBarListener, FragmentManager fragmentManager) {
        super(handler, progressBarListener, fragmentManager);
    }

    public abstract void onPartner(Partner partner);
}
