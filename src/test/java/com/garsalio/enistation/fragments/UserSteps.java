/*
 * Test helper for the catalogue, promotions, news, web page and showcase jobs: the steps a user
 * takes that Host does not hold (a drawer row, a list row, logging in through the drawer).
 */
package com.garsalio.enistation.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.standin.Host;

import java.time.Duration;

public final class UserSteps {

    private UserSteps() {
    }

    /** Launches EniStation as a fresh process would, with no session left by an earlier test. */
    public static EniStation launch() {
        SessionManager.getInstance().logout();
        return Host.launch(null).get();
    }

    /** Taps the drawer row at this position (the header, when logged in, takes position 0). */
    public static void drawerRow(EniStation activity, int position) {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, position, 0);
        Host.settle();
    }

    /** Taps the row at this position of the shown list with this id. */
    public static void listRow(EniStation activity, int listId, int position) {
        Host.waitFor(() -> Host.find(activity, listId) != null
                && ((ListView) Host.find(activity, listId)).getCount() > position);
        ListView list = (ListView) Host.find(activity, listId);
        if (list == null) {
            throw new AssertionError("no shown list " + activity.getResources().getResourceName(listId));
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row != null && row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        Host.settle();
    }

    /** Taps the view with this id once it shows (it may wait on a request). */
    public static void tap(EniStation activity, int id) {
        Host.waitFor(() -> Host.find(activity, id) != null);
        Host.click(activity, id);
    }

    /** Fails unless the text comes on screen, waiting for the requests before it (at most 10 s). */
    public static void expect(EniStation activity, String text) {
        if (!Host.waitFor(() -> Host.screen(activity).contains(text))) {
            throw new AssertionError("not on screen: " + text + "\n" + Host.screen(activity));
        }
    }

    /** A tap on a link of the page shown in the web view: the web engine hands its URL to the client. */
    public static void followLink(EniStation activity, WebView page, String url) {
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url)) {
            page.loadUrl(url);
        }
        Host.settle();
    }

    /** Lets the window's scroll animations (the drawer sliding) run to their end, frame by frame. */
    public static void animate(EniStation activity) {
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
        Host.settle();
    }

    /** The first shown view of this class in the activity's window, else null. */
    public static <T extends View> T shown(EniStation activity, Class<T> type) {
        return shown(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> T shown(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs Mario Rossi in as a user does: drawer loyalty row, login, e-mail and password. */
    public static void logIn(EniStation activity) {
        drawerRow(activity, 2);
        tap(activity, R.id.btn1LoyaltyUnlogged);
        Host.type(activity, R.id.login_email, "mario.rossi@example.it");
        Host.type(activity, R.id.login_password, "Prova123");
        Host.click(activity, R.id.login_btnLogin);
        if (!Host.waitFor(() -> SessionManager.getInstance().hasUserData())) {
            throw new AssertionError("login failed:\n" + Host.screen(activity));
        }
    }
}
