/*
 * Tests the news list for a logged-in user and for a logged-out one. Logged in, the messages come
 * in a fixed order and an unread one is drawn in bold. Tapping a message marks it read and runs
 * its in-app action. Logged out, a tap sets a local flag in AppPreferences and opens the message's
 * URL in the web view. The bold helper reads the typeface of a visible row's description.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.preferences.AppPreferences;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News, from drawer row 6; its URLs in WebViewFragment. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @Test
    public void tapMarksReadAndRunsTheAppAction() {
        EniStation activity = LoyaltyUser.login();
        // After login, news sits at drawer row 7, not 6, because the rows shift with the login
        // state.
        Host.drawerRow(activity, 7);
        Host.expect(activity, "Scopri i nuovi premi");
        String list = Host.screen(activity);
        // Checks the order of the three messages by where their text appears on screen.
        assertTrue(list, list.indexOf("Mario, hai 2400 punti") < list.indexOf("Leggi il regolamento")
                && list.indexOf("Leggi il regolamento") < list.indexOf("Scopri i nuovi premi"));
        // Row 2, "Scopri i nuovi premi", starts unread and so in bold.
        assertTrue(bold(activity, 2));

        // "Scopri i nuovi premi": action 08 opens the news again, now with the message read
        Host.listRow(activity, R.id.news_fragment_list_notifications, 2);
        // Lets the read mark and the action finish before the list that reopens is checked.
        Host.settle();
        Host.expect(activity, "Scopri i nuovi premi");
        // Only the tapped message loses its bold style. Row 1 remains unread.
        assertTrue(!bold(activity, 2) && bold(activity, 1));
    }

    @Test
    public void loggedOutTapFlagsLocallyAndOpensTheUrl() {
        EniStation activity = Host.launch(null).get();
        // Logged out, news is drawer row 6.
        Host.drawerRow(activity, 6);
        assertTrue(!Host.screen(activity).contains("Mario"));
        Host.listRow(activity, R.id.news_fragment_list_notifications, 0);
        // With no user, the read state is kept locally under the message's code instead of being
        // sent.
        assertTrue(AppPreferences.getInstance().isFlagSet("C101"));
        WebView page = (WebView) Host.find(activity, R.id.web_view);
        assertEquals("https://www.showcase.example/promo/raddoppia-punti.html", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * getChildAt uses the on-screen index, so row matches the list position only while the list is
     * at its top. A null typeface counts as not bold.
     */
    private static boolean bold(EniStation activity, int row) {
        ListView list = (ListView) Host.find(activity, R.id.news_fragment_list_notifications);
        TextView text = (TextView) list.getChildAt(row).findViewById(R.id.description_news_listview_news);
        // getStyle() is a bit mask, so BOLD is tested with "&", which also catches BOLD_ITALIC.
        return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }
}
