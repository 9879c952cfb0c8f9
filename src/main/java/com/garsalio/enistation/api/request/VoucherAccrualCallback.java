/*
 * Result contract for the voucher-accrual request: onSuccess carries no data, since
 * VoucherAccrualTask only signals acceptance, while errors reach the subclass through the
 * inherited handler methods.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;

public abstract class VoucherAccrualCallback extends ApiResultHandler
{
    public VoucherAccrualCallback(Handler handler,
                                  ActivityProgressListener activityProgressListener,
                                  FragmentManager fragmentManager)
    {
        super(handler, activityProgressListener, fragmentManager);
    }

    public abstract void onSuccess();
}
