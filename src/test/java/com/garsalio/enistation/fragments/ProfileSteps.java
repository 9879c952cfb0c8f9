package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.StandInServer;


import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Steps the profile tests share: logging in through the drawer and the login screen, opening the
 * profile, touching fields and picking dates as a user would, and the stand-in's request log.
 */
public final class ProfileSteps {

    public static final String MARIO = "mario.rossi@example.it";
    public static final String ANNA = "anna.neri@example.it";

    private static int mark;
    private static ActivityController<EniStation> controller;

    private ProfileSteps() {
    }

    /** Launches the app and logs in through drawer row 2 and the login screen; returns on the loyalty area. */
    public static EniStation login(String mail) {
        // A new test is a new process: the session a previous test left in the singleton goes.
        SessionManager.getInstance().logout();
        controller = Host.launch(null);
        EniStation activity = controller.get();
        mark = StandInServer.logged().size();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        Host.settle();
        Host.click(activity, R.id.btn1LoyaltyUnlogged);
        Host.type(activity, R.id.login_email, mail);
        Host.type(activity, R.id.login_password, MARIO.equals(mail) ? "Prova123" : "Leggera123");
        Host.click(activity, R.id.login_btnLogin);
        assertTrue(Host.screen(activity), Host.waitFor(() -> Host.find(activity, R.id.btnProfileLoyAreaLogged) != null));
        return activity;
    }

    /** The controller of the last launch (to recreate the activity). */
    public static ActivityController<EniStation> controller() {
        return controller;
    }

    /** The system takes the activity away and builds it again from its saved state. */
    public static EniStation recreate() {
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(EniStation.class).setup(state);
        Host.settle();
        return controller.get();
    }

    /** Logs in and opens the profile from the loyalty area's profile button, on the given tab. */
    public static EniStation openProfile(String mail, int tab) {
        EniStation activity = login(mail);
        Host.click(activity, R.id.btnProfileLoyAreaLogged);
        showTab(activity, tab);
        return activity;
    }

    /** Swipes the profile's pager to the tab. */
    public static void showTab(EniStation activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        Host.settle();
    }

    /** A finger lifted on the view (what opens the date pickers). */
    public static void touch(EniStation activity, int id) {
        View view = Host.find(activity, id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.settle();
    }

    /** Sets the open date picker to the date and taps its OK button. */
    public static void pickDate(EniStation activity, int year, int month, int day) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog instanceof DatePickerDialog && dialog.isShowing()) {
                    ((DatePickerDialog) dialog).getDatePicker().updateDate(year, month, day);
                    ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    Host.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no date picker open");
    }

    /** What the stand-in logged since the last login ("[stand-in] POST url body -> status" lines). */
    public static String standInLog() {
        List<String> logged = StandInServer.logged();
        StringBuilder log = new StringBuilder();
        for (String line : logged.subList(mark, logged.size())) {
            log.append(line).append('\n');
        }
        return log.toString();
    }

}
