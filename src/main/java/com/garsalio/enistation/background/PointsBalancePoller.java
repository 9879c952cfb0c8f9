/*
 * Creating the poller starts a daemon Timer that runs a PollTask every 60,000 ms, with the first
 * run one minute after construction. The handler and activity sit in package-visible fields so
 * that task can read them.
 */
package com.garsalio.enistation.background;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import java.util.Timer;

/**
 * Requests the points balance once a minute.
 */
public final class PointsBalancePoller {

    Handler handler;

    FragmentActivity activity;

    private Timer timer;

    private PollTask pollTask;

    public PointsBalancePoller(FragmentActivity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;

        timer = new Timer(true);
        pollTask = new PollTask(this);
        timer.scheduleAtFixedRate(pollTask, 1000 * 60, 1000 * 60);
    }

    public final void stop() {
        pollTask.cancel();
    }
}
