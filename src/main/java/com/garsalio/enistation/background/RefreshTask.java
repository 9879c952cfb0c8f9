/*
 * Timer task whose every run, on the Timer's thread, calls refresh on the RefreshScheduler that
 * created it.
 */
package com.garsalio.enistation.background;

import java.util.TimerTask;

/**
 * Task used to refresh the token
 */
final class RefreshTask extends TimerTask {

    final RefreshScheduler owner;

    RefreshTask(RefreshScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.refresh();
    }

}
