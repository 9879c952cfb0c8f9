/*
 * Exercises the login screen: email login with remember-me, empty and wrong inputs, Facebook
 * sign-in and the password recovery link. The first test reads the session preferences the app
 * writes and decrypts them with DeviceCipher to check that the email and password are stored
 * encrypted. It then destroys the activity and launches a new one, which must log in silently from
 * those stored values. LoginSteps.header reads the drawer header to tell who is logged in.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.DeviceCipher;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.fragments.loyalty.LoggedLoyaltyFragment;
import com.garsalio.enistation.standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /** A fresh start, on the login screen: the drawer's loyalty row, then its login button. */
    private static EniStation openLogin() {
        EniStation activity = Host.launch(null).get();
        Host.openLoyalty(activity);
        Host.click(activity, R.id.btn1LoyaltyUnlogged);
        return activity;
    }

    @Test
    public void emailLoginOpensLoyaltyAreaAndRememberMeLogsInSilentlyAtNextStart() {
        // The controller is kept so the activity can be torn down later in this test.
        ActivityController<EniStation> app = Host.launch(null);
        EniStation activity = app.get();
        // The last argument turns on remember-me, which makes the app store the credentials.
        Host.login(activity, "mario.rossi@example.it", "Prova123", true);

        assertTrue(Host.content(activity) instanceof LoggedLoyaltyFragment);
        // The drawer header joins the name and the points balance, so this checks both the user
        // and the balance fetched at login.
        assertEquals("Mario Rossi / 2,400", LoginSteps.header(activity));
        SharedPreferences stored = activity.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
        // The stored value must differ from the plain email, so it is not saved as written.
        assertNotEquals("mario.rossi@example.it", stored.getString("key_email", null));
        assertEquals("mario.rossi@example.it", DeviceCipher.decrypt(stored.getString("key_email", null)));
        assertEquals("Prova123", DeviceCipher.decrypt(stored.getString("key_password", null)));

        // A later start: the process is new, the stored credentials are all that is left.
        app.pause().stop().destroy();
        // Only the stored credentials can lead to a logged-in header here, because no login is
        // typed.
        EniStation later = Host.launch(null).get();
        assertEquals("Mario Rossi / 2,400", LoginSteps.header(later));
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirErrors() {
        EniStation activity = openLogin();
        // Tapping login with both fields empty gives the no-input error before any request.
        Host.click(activity, R.id.login_btnLogin);
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.error_no_input_login)));

        Host.login(activity, "mario.rossi@example.it", "Sbagliata1", false);
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.error_wrong_input_login)));
        // A refused login leaves the session without user data.
        assertFalse(SessionManager.getInstance().hasUserData());
    }

    @Test
    public void facebookSignInLogsInWithTheFacebookId() {
        // Supplies the Facebook profile as key=value pairs separated by ";", read from this system
        // property.
        System.setProperty("facebook.standin.user", "id=fb-1001;first_name=Mario;last_name=Rossi;email=mario.rossi@example.it");
        try {
            EniStation activity = openLogin();
            Host.click(activity, R.id.login_btnLoginFb);
            assertTrue(Host.screen(activity).contains(activity.getString(R.string.facebook_success_login)));
            Host.click(activity, R.id.btn_dialog_type1);
            assertTrue(Host.content(activity) instanceof LoggedLoyaltyFragment);
            assertEquals("Mario Rossi / 2,400", LoginSteps.header(activity));
        } finally {
            // Clearing the property in finally keeps later tests in the same JVM from signing in
            // through Facebook.
            System.clearProperty("facebook.standin.user");
        }
    }

    @Test
    public void recoveryLinkOpensTheConfiguredPage() {
        EniStation activity = openLogin();
        Host.click(activity, R.id.label_recovery_data_YU_login);
        // The recovery link replaces the content with a fragment whose root view is a WebView.
        WebView page = (WebView) Host.content(activity).getView();
        assertEquals("https://www.showcase.example/app/recupera-password.html", Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
