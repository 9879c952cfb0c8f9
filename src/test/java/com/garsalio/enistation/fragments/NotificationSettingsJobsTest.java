/*
 * Tests the push-notification toggle reached from the news screen's menu. Logged in, turning the
 * toggle off is sent to the server and stored in AppPreferences, and reopening the screen shows
 * the value read back. Logged out, the toggle shows the value stored in AppPreferences and writes
 * to it. openSettings opens the news row, taps the settings menu item and waits for the toggle to
 * appear.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ToggleButton;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.preferences.AppPreferences;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notification settings, from the news menu. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsJobsTest {

    @Test
    public void switchingOffIsSentAndShownFromTheServer() {
        EniStation activity = LoyaltyUser.login();
        // Logged-in news is at drawer row 7. The user starts with notifications on.
        ToggleButton toggle = openSettings(activity, 7);
        assertTrue(toggle.isChecked());

        Host.click(activity, R.id.toggle_enable_notif_sett_frg);
        // The change is applied asynchronously. waitFor's result is not checked here, so the
        // assertion on the next line is what fails the test.
        Host.waitFor(() -> !AppPreferences.getInstance().isPushNotificationsEnabled());
        assertFalse(AppPreferences.getInstance().isPushNotificationsEnabled());

        // Reopening rebuilds the screen, so the unchecked toggle shows the value that was saved.
        toggle = openSettings(activity, 7);
        assertFalse(toggle.isChecked());
    }

    @Test
    public void loggedOutShowsTheStoredChoice() {
        EniStation activity = Host.launch(null).get();
        // Set before the screen opens, so the toggle's first state comes from this stored value.
        AppPreferences.getInstance().setPushNotificationsEnabled(false);
        ToggleButton toggle = openSettings(activity, 6);
        assertFalse(toggle.isChecked());

        Host.click(activity, R.id.toggle_enable_notif_sett_frg);
        // Logged out, the tap is only stored locally, and the test waits for the preference to
        // turn true.
        assertTrue(Host.waitFor(() -> AppPreferences.getInstance().isPushNotificationsEnabled()));
    }

    private static ToggleButton openSettings(EniStation activity, int newsRow) {
        Host.drawerRow(activity, newsRow);
        // Taps the menu item through Robolectric's activity shadow, since the menu has no view to
        // click.
        shadowOf(activity).clickMenuItem(R.id.news_menu_btn_settings);
        Host.settle();
        // The settings fragment may appear after the settle, so the toggle is awaited before it is
        // read.
        Host.waitFor(() -> Host.find(activity, R.id.toggle_enable_notif_sett_frg) != null);
        return (ToggleButton) Host.find(activity, R.id.toggle_enable_notif_sett_frg);
    }
}
