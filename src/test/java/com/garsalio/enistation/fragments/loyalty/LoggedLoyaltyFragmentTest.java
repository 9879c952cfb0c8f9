/*
 * Drives a logged-in user's loyalty screen in a Robolectric activity, where LoyaltyUser.login
 * returns the activity already showing that screen. The test checks the points label, clicks five
 * buttons in turn, expects Back to return to LoggedLoyaltyFragment each time, and finally expects
 * the footer button to clear the session and show HomeFragment. Every step rests on the screen the
 * previous one left, so the order matters.
 */
package com.garsalio.enistation.fragments.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.fragments.AccountTabsFragment;
import com.garsalio.enistation.fragments.BankStatementFragment;
import com.garsalio.enistation.fragments.HomeFragment;
import com.garsalio.enistation.fragments.HomeTabsFragment;
import com.garsalio.enistation.fragments.PointsHistoryFragment;
import com.garsalio.enistation.fragments.ProfileTabsFragment;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loyalty area of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class LoggedLoyaltyFragmentTest {

    @Test
    public void showsTheBalanceOpensEachScreenAndLogsOut() {
        EniStation activity = LoyaltyUser.login();
        TextView points = (TextView) Host.find(activity, R.id.points_loyalty_logged);
        // Every non-digit is removed before comparing, so separators or words around the number do
        // not count: "2.400 pt" becomes "2400".
        assertEquals("2400", points.getText().toString().replaceAll("\\D", ""));

        // buttons and screens are parallel arrays: the button at index i must open the class at
        // index i, so an entry added to one needs its match at the same index in the other.
        int[] buttons = {R.id.btnHistoryPointsLoyAreaLogged, R.id.btnPrizesLoyAreaLogged,
                R.id.btnPointsManagerLoyAreaLogged, R.id.btnProfileLoyAreaLogged, R.id.btnBankStatementLoyAreaLogged};
        Class<?>[] screens = {PointsHistoryFragment.class, AccountTabsFragment.class, HomeTabsFragment.class,
                ProfileTabsFragment.class, BankStatementFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            Host.click(activity, buttons[i]);
            assertEquals(screens[i], Host.content(activity).getClass());
            activity.onBackPressed();
            // Host.settle runs after onBackPressed so the check below reads the content once the
            // back step has been handled.
            Host.settle();
            assertTrue(Host.content(activity) instanceof LoggedLoyaltyFragment);
        }

        // The footer button is looked up in the view of the current content, which after the loop
        // is LoggedLoyaltyFragment again.
        Host.content(activity).getView().findViewById(R.id.btn_footer_sliding_menu).performClick();
        Host.settle();
        assertFalse(SessionManager.getInstance().hasUserData());
        assertTrue(Host.content(activity) instanceof HomeFragment);
    }
}
