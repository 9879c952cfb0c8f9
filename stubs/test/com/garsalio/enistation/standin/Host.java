/*
 * The host's part of a run (what Android itself does on a device), for the start launcher and the
 * tests: it starts the stand-in servers, launches EniStation under Robolectric the way the launcher
 * icon does, lets the main looper and the app's background requests run, and reads the screen back
 * (its texts, a PNG of it).
 */
package com.garsalio.enistation.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalio.enistation.activities.EniStation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class Host {

    private Host() {
    }

    /** Starts the stand-in servers with fresh data and launches EniStation; returns it settled. */
    public static ActivityController<EniStation> launch(Intent intent) {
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
     * Runs the main looper, advancing its clock in small steps, until it and the app's background
     * requests have been quiet for a while (at most 10 s).
     */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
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

    /** Taps the shown view with this id, as a user would, then settles. */
    public static void click(Activity activity, int id) {
        View view = find(activity, id);
        if (view == null) {
            throw new AssertionError("no shown view " + activity.getResources().getResourceName(id));
        }
        view.performClick();
        settle();
    }

    /** Types the text into the shown field with this id. */
    public static void type(Activity activity, int id, String text) {
        View view = find(activity, id);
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
