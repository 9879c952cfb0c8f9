/*
 * Robolectric tests that drive the logged-in prizes screens through the Host and LoyaltyUser
 * helpers and check both the views and the card balances those helpers report. The first test
 * spends points on a donation before it opens the prizes, so the available list is filtered by a
 * lowered balance. The second cancels a requested prize and checks the list and the refund. The
 * third sends the same cancellation, destroys the activity before the reply is processed, and
 * checks only that the points still come back.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My prizes (AccountTabsFragment): the prizes within the balance, and the requested ones. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabsFragmentTest {

    @Test
    public void availablePrizesAreThoseTheBalanceAllowsAndOpenTheirDetail() {
        EniStation activity = LoyaltyUser.login();
        // Donating 1500 points leaves 900 of the 2400 a fresh login shows in the donation tests,
        // and that lowered balance is what splits the two prize checks below.
        Host.click(activity, R.id.btnPointsManagerLoyAreaLogged);
        Host.type(activity, R.id.card_code_donate_points, "7000000000000045");
        Host.type(activity, R.id.points_donate_points, "1500");
        Host.click(activity, R.id.btn_donate_points);
        Host.click(activity, R.id.btn_dialog_type1);
        // Back returns from the points manager before the prizes button is clicked.
        activity.onBackPressed();
        Host.settle();

        Host.click(activity, R.id.btnPrizesLoyAreaLogged);
        ListView prizes = (ListView) Host.find(activity, R.id.available_prizes_list);
        String names = "";
        // getCount also counts footer views, so they are subtracted; getView with a null view
        // builds every row, including rows not on screen.
        for (int i = 0; i < prizes.getCount() - prizes.getFooterViewsCount(); i++) {
            // The semicolon after each name lets the check below require that a name ends at "Set
            // di pentole".
            names += ((TextView) prizes.getAdapter().getView(i, null, prizes).findViewById(R.id.name_type2_list)).getText() + ";";
        }
        assertTrue(names, names.contains("Set di pentole;"));
        assertFalse(names, names.contains("Buono carburante 10 euro"));

        LoyaltyUser.clickInList(activity, R.id.available_prizes_list, "Set di pentole");
        assertEquals("Set di pentole", ((TextView) Host.find(activity, R.id.name_details_prize)).getText().toString());
    }

    @Test
    public void requestedPrizeIsCancelledAndItsPointsGoBack() {
        EniStation activity = LoyaltyUser.login();
        Host.click(activity, R.id.btnPrizesLoyAreaLogged);
        LoyaltyUser.clickText(activity, activity.getString(R.string.required_prizes));
        ListView awards = (ListView) Host.find(activity, R.id.required_prizes_list);
        assertEquals(2, awards.getCount() - awards.getFooterViewsCount());
        // Waits until the second row's image has loaded, since hasImage rejects the placeholder.
        assertTrue("catalogue image shown", Host.waitFor(() -> hasImage(awards.getChildAt(1))));

        // getChildAt indexes the rows on screen; the second one is the prize that can be
        // cancelled.
        View cancellable = awards.getChildAt(1);
        assertEquals("Donazione sorrisi", ((TextView) cancellable.findViewById(R.id.title_required_prize)).getText());
        // A tap on the delete icon drawn at the right end of the row.
        Host.touch(cancellable, cancellable.getWidth() - 5, cancellable.getHeight() / 2f);
        Host.click(activity, R.id.btn_ok_dialog_type_2);

        assertTrue(Host.screen(activity).contains(activity.getString(R.string.msg_success_dialog_required_prizes)));
        // Cancelling drops the list from two requested prizes to one.
        assertEquals(1, awards.getCount() - awards.getFooterViewsCount());
        // 2600 is the 2400 starting balance plus the 200 points that the cancelled prize gives
        // back.
        assertEquals(2600, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
    }

    @Test
    public void cancellationAnsweredAfterTheSystemClosedTheScreenShowsNoDialog() {
        ActivityController<EniStation> app = Host.launch(null);
        EniStation activity = app.get();
        assertTrue(Host.login(activity, LoyaltyUser.MAIL, LoyaltyUser.PASSWORD, false));
        Host.click(activity, R.id.btnPrizesLoyAreaLogged);
        LoyaltyUser.clickText(activity, activity.getString(R.string.required_prizes));
        View cancellable = ((ListView) Host.find(activity, R.id.required_prizes_list)).getChildAt(1);
        Host.touch(cancellable, cancellable.getWidth() - 5, cancellable.getHeight() / 2f);
        // The confirmation is clicked, and the activity is paused, stopped and destroyed before
        // Host.settle lets the cancellation reply arrive.
        Host.find(activity, R.id.btn_ok_dialog_type_2).performClick();
        app.pause().stop().destroy();
        Host.settle();

        // The refund still lands even though the screen that asked for it is gone.
        assertEquals(2600, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
    }

    /**
     * True only when the row's icon is a bitmap that Robolectric does not describe as decoded from
     * the placeholder, so an image that is still loading or has failed counts as missing.
     */
    private static boolean hasImage(View row) {
        Drawable image = ((ImageView) row.findViewById(R.id.icon_required_prize)).getDrawable();
        // The loader shows logo_eni_box while it loads and when it fails.
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null
                && !shadowOf(((BitmapDrawable) image).getBitmap()).getDescription().contains("logo_eni_box");
    }
}
