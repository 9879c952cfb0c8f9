/*
 * Tests the points history screen: the collapsible list of the user's cards, and, for the picked
 * card, its balance, last-update text and transactions. The helpers strip formatting so the values
 * compare as plain digits, and they build history rows straight from the adapter so the rows need
 * not be on screen. Positive entries must use the green history colour and negative ones the red.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points history of the card picked from the collapsible card list. */
@RunWith(RobolectricTestRunner.class)
public class PointsHistoryFragmentTest {

    @Test
    public void pickedCardShowsItsBalanceTransactionsAndLastUpdate() {
        EniStation activity = LoyaltyUser.login();
        Host.click(activity, R.id.btnHistoryPointsLoyAreaLogged);
        // Host.shown returns the card list once it is displayed. The user has exactly two cards.
        ListView cards = Host.shown(Host.find(activity, R.id.list_cards_points_history), ListView.class);
        assertEquals(2, cards.getCount());

        // Card 1 is the second card, with 300 points and a prepaid top-up among its transactions.
        Host.listRow(activity, R.id.list_cards_points_history, 1);
        assertEquals("300", points(activity));
        assertTrue(Host.screen(activity).contains("Ricarica prepagata"));

        // Card 0 is the main card, whose 2400 points match the login header.
        Host.listRow(activity, R.id.list_cards_points_history, 0);
        assertEquals("2400", points(activity));
        assertTrue(((TextView) Host.find(activity, R.id.last_update_points_hist)).getText().toString().contains("marzo 2016"));
        ListView history = (ListView) Host.find(activity, R.id.points_list_points);
        assertEquals(5, history.getCount());
        // getColor(int) resolves the colour resources that the rows are expected to use, so the
        // comparisons follow the theme values.
        int green = activity.getResources().getColor(R.color.txtcolor_green_history_points);
        int red = activity.getResources().getColor(R.color.txtcolor_red_history_points);
        // Dots and commas are removed, so a grouped "+1.230 punti" or "+1,230 punti" still
        // compares as "+1230 punti".
        assertEquals("+1230 punti", row(history, 0).getText().toString().replaceAll("[.,]", ""));
        assertEquals(green, row(history, 0).getCurrentTextColor());
        // The 200 points spent on the "Donazione sorrisi" request, shown as a negative entry.
        assertEquals("-200 punti", row(history, 1).getText().toString().trim());
        assertEquals("Richiesta premio Donazione sorrisi",
                ((TextView) history.getAdapter().getView(1, null, history).findViewById(R.id.content_history_points)).getText());
        assertEquals(red, row(history, 1).getCurrentTextColor());
    }

    private static String points(EniStation activity) {
        // Keeps only the digits, so "2.400 punti" becomes "2400". A sign would also be dropped.
        return ((TextView) Host.find(activity, R.id.points_loyalty_logged)).getText().toString().replaceAll("\\D", "");
    }

    private static TextView row(ListView list, int position) {
        // A new row view is built with a null convertView, so any position can be read whatever
        // the scroll.
        View view = list.getAdapter().getView(position, null, list);
        return (TextView) view.findViewById(R.id.points_history_points);
    }
}
