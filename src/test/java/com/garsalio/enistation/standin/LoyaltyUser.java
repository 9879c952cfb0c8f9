/*
 * Test helper for the loyalty-area jobs: logs in through the UI as a user does (drawer loyalty row,
 * login screen, e-mail and password) and reads a card's balance from the stand-in's store.
 */
package com.garsalio.enistation.standin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.SessionManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class LoyaltyUser {

    public static final String MAIL = "mario.rossi@example.it";
    public static final String PASSWORD = "Prova123";
    public static final String MAIN_CARD = "7000000000000011";

    private LoyaltyUser() {
    }

    /** Launches the app, logs Mario in from the drawer and lands on the loyalty area. */
    public static EniStation login() {
        return login(MAIL, PASSWORD, false);
    }

    /**
     * Launches the app as a fresh process would (no session in memory), logs the user in from the
     * drawer's loyalty row, ticking remember-me when asked, and lands on the loyalty area.
     */
    public static EniStation login(String mail, String password, boolean rememberMe) {
        SessionManager.getInstance().logout();
        EniStation activity = Host.launch(null).get();
        openLoyaltyRow(activity);
        Host.click(activity, R.id.btn1LoyaltyUnlogged);
        Host.type(activity, R.id.login_email, mail);
        Host.type(activity, R.id.login_password, password);
        if (rememberMe) {
            Host.click(activity, R.id.remember_me_login);
        }
        Host.click(activity, R.id.login_btnLogin);
        if (!Host.waitFor(() -> Host.find(activity, R.id.points_loyalty_logged) != null)) {
            throw new AssertionError("not logged in:\n" + Host.screen(activity));
        }
        Host.settle();
        return activity;
    }

    /**
     * Starts the app again as a new process after a remember-me login: the stored credentials log
     * the user in on the home screen.
     */
    public static EniStation relaunch() {
        SessionManager.getInstance().logout();
        EniStation activity = Host.launch(null).get();
        if (!Host.waitFor(() -> SessionManager.getInstance().hasUserData())) {
            throw new AssertionError("no automatic login:\n" + Host.screen(activity));
        }
        return activity;
    }

    /** Taps the drawer's loyalty row (the header takes the first position when logged in). */
    public static void openLoyaltyRow(EniStation activity) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        int position = 2 + drawer.getHeaderViewsCount();
        pick(drawer, position);
    }

    /**
     * Taps the shown view whose text is exactly this (a tab, a row: the nearest one listening for
     * taps), in the window or a dialog, then settles.
     */
    public static void clickText(Activity activity, String text) {
        List<View> roots = new ArrayList<>(Host.dialogRoots(activity));
        roots.add(0, activity.getWindow().getDecorView());
        for (View root : roots) {
            View view = withText(root, text);
            while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                view.performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no shown \"" + text + "\" in:\n" + Host.screen(activity));
    }

    /** Scrolls the list with this id until a row shows the text, then taps that row as clickText does. */
    public static void clickInList(Activity activity, int listId, String text) {
        ListView list = (ListView) Host.find(activity, listId);
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            Host.settle();
            View view = withText(list, text);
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

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first list view under the view (the one inside a ListViewSwipeable, say). */
    public static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the row at this position of the list, as a tap on it does, then settles. */
    public static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        Host.settle();
    }

    /** The card's balance in the stand-in's store. */
    public static long balance(String card) {
        for (JsonNode c : store().withArray("cards")) {
            if (card.equals(c.path("codCarta").asText())) {
                return c.path("saldo").asLong();
            }
        }
        throw new AssertionError("no card " + card + " in the stand-in");
    }

    /** The stand-in's data as the requests left it. */
    public static ObjectNode store() {
        try {
            Field field = StandInBackend.class.getDeclaredField("db");
            field.setAccessible(true);
            return (ObjectNode) field.get(StandInServer.start().backend());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
