/*
 * Timer task that asks ApiClient for the points balance and writes a successful result into the
 * poller's activity. Each run submits one request with a new PointsBalanceCallback whose error
 * methods are empty. A failed poll therefore shows nothing, and the next scheduled run simply
 * tries again.
 */
package com.garsalio.enistation.background;

import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.model.response.PointsBalance;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.PointsBalanceCallback;

import java.util.TimerTask;

final class PollTask extends TimerTask {

    final PointsBalancePoller poller;

    PollTask(PointsBalancePoller poller) {
        this.poller = poller;
    }

    @Override
    public final void run() {
        // The activity serves as the Context only if no ApiClient exists yet; otherwise the
        // existing singleton is returned.
        ApiClient api = ApiClient.getInstance(poller.activity);
        api.getPointsBalance(new PointsBalanceCallback(poller.handler, null, poller.activity != null
                ? poller.activity.getSupportFragmentManager()
                : null) {

            @Override
            public void showStatusError(int status) {

            }

            @Override
            public void onPointsBalanceLoaded(final PointsBalance balance) {
                new StringBuilder("performed: ").append(balance.getBalance());
                // The poller's activity must be an EniStation, or the cast below fails.
                if (balance != null && poller.activity != null) {
                    ((EniStation) poller.activity).setPointsBalance(balance.getBalance());
                }
            }

            @Override
            public void showErrorMessage(String msg) {

            }

            @Override
            public void showException(Throwable e) {

            }
        });

    }
}
