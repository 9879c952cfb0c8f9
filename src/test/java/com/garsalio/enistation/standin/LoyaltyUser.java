/*
 * Test helper for the loyalty-area jobs: a fresh start with the user logged in through the UI (see
 * Host.login), taps on texts and list rows, and a card's balance in the stand-in's store.
 */
package com.garsalio.enistation.standin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.fragments.PasswordConfirmFragment;

import java.util.ArrayList;
import java.util.List;

public final class LoyaltyUser {

    /**
     * MAIL and PASSWORD are the account the one-argument login and relaunchRemembered sign in
     * with.
     */
    public static final String MAIL = "mario.rossi@example.it";
    public static final String PASSWORD = "Prova123";
    /**
     * A card number for balance, which fails the test when the store holds no such card.
     */
    public static final String MAIN_CARD = "7000000000000011";

    private LoyaltyUser() {
    }

    /** Launches the app, logs Mario in from the drawer and lands on the loyalty area. */
    public static EniStation login() {
        // rememberMe false, so this login leaves no stored credentials for a later launch.
        return login(MAIL, PASSWORD, false);
    }

    /**
     * Launches the app as a fresh process would, logs the user in from the drawer's loyalty row,
     * ticking remember-me when asked, and lands on the loyalty area.
     */
    public static EniStation login(String mail, String password, boolean rememberMe) {
        EniStation activity = Host.launch(null).get();
        // A false result fails the test with the screen dump from Host.screen, so the message
        // shows what the user would have seen.
        if (!Host.login(activity, mail, password, rememberMe)) {
            throw new AssertionError("not logged in:\n" + Host.screen(activity));
        }
        return activity;
    }

    /**
     * Logs Mario in with remember-me, then starts the app again as a new process: the stored
     * credentials log him in on the home screen; opens the loyalty area from the drawer.
     */
    public static EniStation relaunchRemembered() {
        // This first launch's activity is dropped; it only stores the credentials the next launch
        // logs in with.
        login(MAIL, PASSWORD, true);
        EniStation activity = Host.launch(null).get();
        // No login form is filled here: user data can only come from the stored credentials, and a
        // false result from waitFor fails the test.
        if (!Host.waitFor(() -> SessionManager.getInstance().hasUserData())) {
            throw new AssertionError("no automatic login:\n" + Host.screen(activity));
        }
        // Opened only after the automatic login is seen, so the caller may then meet the
        // PasswordConfirmFragment that confirmPassword handles.
        Host.openLoyalty(activity);
        return activity;
    }

    /** On the password confirmation (after an automatic login): a wrong password is refused, then Mario's confirmed. */
    public static void confirmPassword(EniStation activity) {
        // Fails at once if the shown content is any other fragment, before anything is typed.
        assertTrue(Host.content(activity) instanceof PasswordConfirmFragment);
        // "Prova124" differs from PASSWORD only in its last digit, so this confirmation must be
        // refused and show login_error_container before the right password is typed.
        Host.type(activity, R.id.login_password, "Prova124");
        Host.click(activity, R.id.login_btnConfirm);
        assertTrue(Host.find(activity, R.id.login_error_container) != null);
        Host.type(activity, R.id.login_password, PASSWORD);
        // Nothing is checked after the right password; the caller asserts what follows.
        Host.click(activity, R.id.login_btnConfirm);
    }

    /**
     * Taps the shown view whose text is exactly this (a tab, a row: the nearest one listening for
     * taps), in the window or a dialog, then settles.
     */
    public static void clickText(Activity activity, String text) {
        List<View> roots = new ArrayList<>(Host.dialogRoots(activity));
        // The window's own view goes first, so when both the window and a dialog show the text,
        // the window's view is tapped.
        roots.add(0, activity.getWindow().getDecorView());
        for (View root : roots) {
            View view = withText(root, text);
            // Climbs from the matched TextView to the nearest ancestor with a click listener; the
            // climb stops at the root (whose parent is no View), and if nothing listens that root
            // is clicked.
            while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                view.performClick();
                // Lets the tap's effects settle before returning, so the caller sees the screen
                // the tap led to.
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no shown \"" + text + "\" in:\n" + Host.screen(activity));
    }

    /** Scrolls the list with this id until a row shows the text, then taps that row as clickText does. */
    public static void clickInList(Activity activity, int listId, String text) {
        // Host.find gives null for a missing id, and the loop then throws a NullPointerException;
        // a view that is no ListView throws ClassCastException here.
        ListView list = (ListView) Host.find(activity, listId);
        for (int position = 0; position < list.getCount(); position++) {
            // Selecting each position in turn scrolls its row into view, and settling lets the
            // list lay it out; the whole list is searched each time, so a row is found as soon as
            // it is on screen, e.g. row 20 of 30 with 8 visible may match around position 13.
            list.setSelection(position);
            Host.settle();
            View view = withText(list, text);
            // Only a view inside the row that has its own click listener is tapped; reaching the
            // list itself counts as no match and the search scrolls on.
            while (view != null && !view.hasOnClickListeners() && view != list) {
                view = (View) view.getParent();
            }
            if (view != null && view != list) {
                view.performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in the list");
    }

    /**
     * Matches text exactly and case-sensitively; the callers take a null result to mean no shown
     * view under this root has the text.
     */
    private static View withText(View view, String text) {
        return Host.shown(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The card's balance in the stand-in's store. */
    public static long balance(String card) {
        // Checked first, so an unknown card fails with its number instead of a
        // NullPointerException on path.
        if (StandInServer.start().backend().card(card) == null) {
            throw new AssertionError("no card " + card + " in the stand-in");
        }
        return StandInServer.start().backend().card(card).path("saldo").asLong();
    }
}
