/*
 * The host's part of a run (what Android itself does on a device), for the start launcher and the
 * tests: it starts the stand-in servers, launches EniStation under Robolectric the way the launcher
 * icon does (a fresh process each time), lets the main looper and the app's background requests
 * run, taps and types as a user does (login included), and reads the screen back (its texts, a PNG
 * of it) and the requests the stand-in got.
 */
package com.garsalio.enistation.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.Session;
import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.NotificationRegistrar;
import com.garsalio.enistation.background.SessionManager;
import com.google.android.gms.location.GeofenceRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class Host {

    /** The drawer's loyalty row while no user is logged in (the header takes position 0 once one is). */
    public static final int LOYALTY_ROW = 2;

    /** Where the stand-in's request log stood at the last fresh process. */
    private static int mark;

    private Host() {
    }

    /**
     * Starts the stand-in servers with fresh data and launches EniStation in a fresh process (see
     * freshProcess); returns it settled.
     */
    public static ActivityController<EniStation> launch(Intent intent) {
        freshProcess();
        StandInServer.start().reset();
        // AppCompat 23 wraps an activity's resources in TintResources, built with the class loader
        // of the JVM, which under Robolectric is not the sandbox's: framework drawables named by a
        // class (the progress spinners) must be loaded once through the application's resources,
        // which caches their constructors, as the device's boot class path would.
        new ProgressBar(RuntimeEnvironment.getApplication());
        new ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleSmall);
        ActivityController<EniStation> controller = intent == null
                ? Robolectric.buildActivity(EniStation.class)
                : Robolectric.buildActivity(EniStation.class, intent);
        controller.setup();
        settle();
        return controller;
    }

    /**
     * What a new process of the app starts with, which one JVM running every test does not give:
     * no session (its timers stopped), no Facebook user or sign-in listeners, no push registrar, no
     * geofences on the device; requests() counts from here.
     */
    public static void freshProcess() {
        // Only these statics are reset; any other static state of the app and its libraries
        // carries over from earlier tests, unlike a new Android process, which starts with none.
        mark = StandInServer.logged().size();
        SessionManager.getInstance().logout();
        SessionManager.getInstance().setFacebookUser(null);
        NotificationRegistrar.instance = null;
        GeofenceRegistry.clear();
        try {
            Field active = Session.class.getDeclaredField("activeSession");
            active.setAccessible(true);
            active.set(null, null);
            Field helpers = Session.class.getDeclaredField("resumedHelpers");
            helpers.setAccessible(true);
            ((Collection<?>) helpers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The requests the stand-in logged since the last fresh process whose line contains the part
     * ("POST https://host/path body -> status"; "" gives them all).
     */
    public static List<String> requests(String part) {
        List<String> found = new ArrayList<>();
        List<String> logged = StandInServer.logged();
        for (String line : logged.subList(mark, logged.size())) {
            if (line.contains(part)) {
                found.add(line);
            }
        }
        return found;
    }

    /**
     * Runs the main looper, advancing its clock in small steps, until it and the app's background
     * requests have been quiet for a while (at most 10 s).
     */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            // The looper clock moves 50 ms per step while the thread sleeps only 20 ms, so posted
            // delays come due faster than on a device, while background threads still run in real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = idle ? quiet + 1 : 0;
            sleep(20);
        }
    }

    /** Settles until the condition holds; false when it does not within 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The shown view with this id in the activity or in one of its open dialogs, else null. */
    public static View find(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view != null && view.isShown()) {
            return view;
        }
        for (View root : dialogRoots(activity)) {
            view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Fails unless the text comes on screen, waiting for the requests before it (at most 10 s). */
    public static void expect(Activity activity, String text) {
        if (!waitFor(() -> screen(activity).contains(text))) {
            throw new AssertionError("not on screen: " + text + "\n" + screen(activity));
        }
    }

    /** Taps the view with this id, as a user would, once it shows (it may wait on a request), then settles. */
    public static void click(Activity activity, int id) {
        if (find(activity, id) == null) {
            waitFor(() -> find(activity, id) != null);
        }
        View view = find(activity, id);
        if (view == null) {
            throw new AssertionError("no shown view " + activity.getResources().getResourceName(id));
        }
        // performClick runs the click listener without the touch events or pressed state that a
        // finger gives on a device.
        view.performClick();
        settle();
    }

    /** A finger put down and lifted at this point of the view, then settles. */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a down and an up at one point, with no move events between, and both go straight to
        // this view rather than through the window as on a device.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps the drawer row at this position (the header, when logged in, takes position 0). */
    public static void drawerRow(Activity activity, int position) {
        tapRow((ListView) activity.findViewById(R.id.left_drawer), position);
    }

    /** Taps the drawer's loyalty row (after the header when logged in). */
    public static void openLoyalty(Activity activity) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawerRow(activity, drawer.getHeaderViewsCount() + LOYALTY_ROW);
    }

    /**
     * Taps the row at this position of the shown list with this id (or of the first list inside
     * the view with this id), once the list has it.
     */
    public static void listRow(Activity activity, int listId, int position) {
        waitFor(() -> list(activity, listId) != null && list(activity, listId).getCount() > position);
        ListView list = list(activity, listId);
        if (list == null) {
            throw new AssertionError("no shown list " + activity.getResources().getResourceName(listId));
        }
        tapRow(list, position);
    }

    private static ListView list(Activity activity, int id) {
        View view = find(activity, id);
        return view == null ? null : shown(view, ListView.class);
    }

    /** A finger on the row: the row itself when it listens for taps, else the list's item click. */
    private static void tapRow(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row != null && row.hasOnClickListeners()) {
            row.performClick();
        } else {
            // performItemClick calls the list's item listener directly, skipping the row's pressed
            // state and any touch handling a device would run.
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    /**
     * Logs in as a user does from where the app stands: the drawer's loyalty row (unless the
     * loyalty area or the login form shows), the loyalty area's login button (unless the login form
     * shows), e-mail and password, remember-me ticked or not as asked, Accedi; then waits for the
     * answer. True when the session holds the user; false when the app answers otherwise (the
     * form's error, a dialog, the OTP screen, ...).
     */
    public static boolean login(Activity activity, String mail, String password, boolean remember) {
        if (find(activity, R.id.login_btnLogin) == null) {
            if (find(activity, R.id.btn1LoyaltyUnlogged) == null) {
                openLoyalty(activity);
            }
            click(activity, R.id.btn1LoyaltyUnlogged);
        }
        type(activity, R.id.login_email, mail);
        type(activity, R.id.login_password, password);
        if (remember != ((CheckBox) find(activity, R.id.remember_me_login)).isChecked()) {
            click(activity, R.id.remember_me_login);
        }
        List<View> dialogs = dialogRoots(activity);
        int asked = requests("/auth/login ").size();
        click(activity, R.id.login_btnLogin);
        waitFor(() -> SessionManager.getInstance().hasUserData() || find(activity, R.id.login_btnLogin) == null
                || !dialogs.containsAll(dialogRoots(activity))
                || requests("/auth/login ").size() > asked && find(activity, R.id.login_error_container) != null);
        settle();
        return SessionManager.getInstance().hasUserData();
    }

    /** Sets the open date picker to the date (month from 0) and taps its OK button. */
    public static void pickDate(FragmentActivity activity, int year, int month, int day) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                // The date is then set straight on the picker, with none of the taps on its
                // calendar or spinners that a user makes.
                if (dialog instanceof DatePickerDialog && dialog.isShowing()) {
                    ((DatePickerDialog) dialog).getDatePicker().updateDate(year, month, day);
                    ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no date picker open");
    }

    /** The fragment the activity shows in its content frame. */
    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Draws the window frame by frame for up to a second, as the screen does: the drawer slides (and
     * fragment transitions run) only while frames are drawn, which settle does not do.
     */
    public static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DrawerLayout drawer = shown(decor, DrawerLayout.class);
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()),
                Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            decor.draw(canvas);
            // Each pass advances 16 ms of looper time, about one frame at 60 Hz, with no vsync;
            // the loop stops after 20 frames once the drawer is fully open or fully closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (i >= 20 && (drawer == null || drawer.isDrawerOpen(Gravity.LEFT) == drawer.isDrawerVisible(Gravity.LEFT))) {
                break;
            }
        }
    }

    /** The first shown view of this class in the activity's window, else null. */
    public static <T extends View> T shown(Activity activity, Class<T> type) {
        return shown(activity.getWindow().getDecorView(), type);
    }

    /** The first shown view of this class under the root (the root itself included), else null. */
    public static <T extends View> T shown(View root, Class<T> type) {
        return type.cast(shown(root, type::isInstance));
    }

    /** The first shown view under the root (the root itself included) that passes the test, else null. */
    public static View shown(View root, Predicate<View> test) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the shown field with this id. */
    public static void type(Activity activity, int id, String text) {
        View view = find(activity, id);
        // The text then replaces the field's content in one setText call, with no key events or
        // input method, unlike typing on a device; text watchers still see the change.
        if (!(view instanceof TextView)) {
            throw new AssertionError("no shown field " + activity.getResources().getResourceName(id));
        }
        ((TextView) view).setText(text);
    }

    /** The roots of the open dialogs of the activity's dialog fragments, nested ones included. */
    public static List<View> dialogRoots(Activity activity) {
        List<View> roots = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            addDialogRoots(((FragmentActivity) activity).getSupportFragmentManager(), roots);
        }
        return roots;
    }

    private static void addDialogRoots(FragmentManager manager, List<View> roots) {
        if (manager.getFragments() == null) {
            return;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                roots.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
            }
            if (fragment != null && fragment.isAdded()) {
                addDialogRoots(fragment.getChildFragmentManager(), roots);
            }
        }
    }

    /** Everything a user reads: the window's texts, then those of each open dialog. */
    public static String screen(Activity activity) {
        List<String> all = texts(activity.getWindow().getDecorView());
        for (View root : dialogRoots(activity)) {
            all.addAll(texts(root));
        }
        return String.join("\n", all);
    }

    /** The texts of every shown TextView (buttons included) under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of the activity's window (needs @GraphicsMode(NATIVE) on the caller). */
    public static void screenshot(Activity activity, File file) throws IOException {
        // Only the activity's own window is drawn; open dialogs sit in windows of their own, so
        // they are not in the PNG.
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
