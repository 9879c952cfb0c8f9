package com.garsalio.enistation.fragments;

import android.widget.ListView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.standin.Host;

import org.robolectric.android.controller.ActivityController;

/** Steps a user takes on the way to and through the login screens, shared by the login jobs' tests. */
public final class LoginSteps {

    private LoginSteps() {
    }

    private static ActivityController<EniStation> controller;

    /** A fresh start of the app: no session left from an earlier test in this JVM. */
    public static EniStation start() {
        SessionManager.getInstance().logout();
        SessionManager.getInstance().setFacebookUser(null);
        controller = Host.launch(null);
        return controller.get();
    }

    /**
     * Closes the app started by start(), so its resumed screens (e.g. Facebook sign-in listeners)
     * do not outlive the test; for @After.
     */
    public static void finish() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        SessionManager.getInstance().logout();
    }

    /** Taps the drawer's loyalty row (row 2, after the header when logged in). */
    public static void openLoyalty(EniStation activity) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        int row = drawer.getHeaderViewsCount() + 2;
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        Host.settle();
    }

    /** Opens the login screen from the unlogged loyalty screen. */
    public static void openLogin(EniStation activity) {
        openLoyalty(activity);
        Host.click(activity, R.id.btn1LoyaltyUnlogged);
    }

    /** Types the credentials into the login screen and taps Accedi. */
    public static void login(EniStation activity, String mail, String password) {
        Host.type(activity, R.id.login_email, mail);
        Host.type(activity, R.id.login_password, password);
        Host.click(activity, R.id.login_btnLogin);
        Host.settle();
    }

    /** The drawer header's "name surname / points", or null when it is not there. */
    public static String header(EniStation activity) {
        TextView name = (TextView) activity.findViewById(R.id.nameSurnameUser_header_sliding_menu);
        TextView points = (TextView) activity.findViewById(R.id.pointsBalance_header_sliding_menu);
        return name == null || !name.isAttachedToWindow() ? null : name.getText() + " / " + points.getText();
    }
}
