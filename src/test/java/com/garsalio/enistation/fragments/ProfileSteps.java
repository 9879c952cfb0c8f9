package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Steps the profile tests share: opening the profile of a user logged in through the UI, and the
 * stand-in's request log.
 */
public final class ProfileSteps {

    /**
     * Mail addresses of the two test users; openProfile picks the password from the mail, one for
     * MARIO and another for any other user.
     */
    public static final String MARIO = "mario.rossi@example.it";
    public static final String ANNA = "anna.neri@example.it";

    /**
     * Set by openProfile and replaced by recreate; it is null until openProfile runs.
     */
    private static ActivityController<EniStation> controller;

    private ProfileSteps() {
    }

    /** The system takes the activity away and builds it again from its saved state. */
    public static EniStation recreate() {
        Bundle state = new Bundle();
        // The state is saved before pause, stop and destroy, and the same bundle is passed to
        // setup of the new controller.
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(EniStation.class).setup(state);
        Host.settle();
        return controller.get();
    }

    /** Launches the app, logs in and opens the profile from the loyalty area's profile button, on the given tab. */
    public static EniStation openProfile(String mail, int tab) {
        controller = Host.launch(null);
        EniStation activity = controller.get();
        // login returns false on failure, and the assert then reports the screen's text.
        assertTrue(Host.screen(activity), Host.login(activity, mail, MARIO.equals(mail) ? "Prova123" : "Leggera123", false));
        Host.click(activity, R.id.btnProfileLoyAreaLogged);
        // The tab number is the pager position: 0 for personal data, 1 for cards.
        showTab(activity, tab);
        return activity;
    }

    /** Swipes the profile's pager to the tab. */
    public static void showTab(EniStation activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        Host.settle();
    }

    /** What the stand-in logged since the launch ("POST url body -> status" lines). */
    public static String standInLog() {
        // The trailing newline lets patterns that end a line with \n match the last logged request
        // too.
        return String.join("\n", Host.requests("")) + "\n";
    }
}
