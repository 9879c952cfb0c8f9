/*
 * Logs in again every 25 minutes with the email and password held by SessionManager and stores the
 * new login set, so the session token stays current. The constructor starts a daemon Timer at
 * once; RefreshTask calls refresh on the Timer thread, and stop cancels that task. Any failure of
 * the login call logs the user out.
 */
package com.garsalio.enistation.background;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.model.response.LoginContent;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.LoginContentCallback;

import java.util.Timer;

/**
 * Class in charge of actually perform refresh
 */
public final class RefreshScheduler {

    FragmentActivity activity;

    private RefreshTask task;
    private Handler handler;
    private Timer timer;

    public RefreshScheduler(FragmentActivity activity, Handler handler) {

        this.handler = handler;
        this.activity = activity;
        this.timer = new Timer(true);
        // The delay and the period are both 25 × 60 × 1000 = 1,500,000 ms, so the first refresh
        // comes 25 minutes after construction, not at once.
        this.task = new RefreshTask(this);

        // Refreshes every 25 minutes
        timer.scheduleAtFixedRate(task, 25 * 60 * 1000, 25 * 60 * 1000);

    }

    public final void stop() {
        task.cancel();
    }

    protected final void refresh() {

        ApiClient apiClient = ApiClient.getInstance(activity);

        // activity must be an EniStation, since every error path casts it to call logout(true).
        apiClient.login(new LoginContentCallback(handler, null, activity.getSupportFragmentManager()) {

            @Override
            public final void onLoginContentLoaded(LoginContent res) {
                new StringBuilder("performed: ").append(res.getLoginSet().getToken());
                // Later calls, such as NotificationRegistrar's push registration, read the login
                // token from this login set.
                SessionManager.getInstance().setLoginSet(res.getLoginSet());
            }

            @Override
            public final void showStatusError(int status) {
                ((EniStation) RefreshScheduler.this.activity).logout(true);
            }

            @Override
            public final void showErrorMessage(String message) {
                ((EniStation) RefreshScheduler.this.activity).logout(true);
            }

            @Override
            public final void showException(Throwable t) {
                ((EniStation) RefreshScheduler.this.activity).logout(true);
            }

        }, SessionManager.getInstance().getLoginEmail(), SessionManager.getInstance().getLoginPassword());

    }

}
