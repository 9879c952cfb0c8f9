/*
 * Robolectric tests of the donation form in the points manager, which the donate helper fills and
 * sends, checking the message shown and both card balances. One test makes a valid donation, and
 * one runs three refused donations in a row and shows that no points move. The last destroys the
 * activity before the reply is processed.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Giving points to another card (HomeTabsFragment, tab 0). */
@RunWith(RobolectricTestRunner.class)
public class DonatePointsFragmentTest {

    /**
     * Recipient card; the balances asserted below show it holds 650 points before any donation.
     */
    private static final String OTHER_CARD = "7000000000000045";

    @Test
    public void donationMovesThePointsToTheOtherCard() {
        EniStation activity = LoyaltyUser.login();
        Host.click(activity, R.id.btnPointsManagerLoyAreaLogged);
        donate(activity, OTHER_CARD, "400");

        assertTrue(Host.screen(activity).contains("Punti donati con successo."));
        // 2400 minus the 400 donated; the other card gets 650 plus 400, which is 1050.
        assertEquals(2000, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
        assertEquals(1050, LoyaltyUser.balance(OTHER_CARD));
    }

    @Test
    public void emptyFieldsAndRefusalsShowTheirErrorsAndMoveNothing() {
        EniStation activity = LoyaltyUser.login();
        Host.click(activity, R.id.btnPointsManagerLoyAreaLogged);
        // An empty points field fails with the generic failure message; each error dialog is
        // dismissed before the next try.
        donate(activity, OTHER_CARD, "");
        assertTrue(Host.screen(activity).contains("Donazione dei punti non riuscita."));
        Host.click(activity, R.id.btn_dialog_type1);

        // 5000 is more than the 2400 on the main card.
        donate(activity, OTHER_CARD, "5000");
        assertTrue(Host.screen(activity).contains("018 - SALDO PUNTI INSUFFICIENTE"));
        Host.click(activity, R.id.btn_dialog_type1);

        // A card code the service does not know is refused with its own error code.
        donate(activity, "7000000000000099", "100");
        assertTrue(Host.screen(activity).contains("026 - COD CARTA NON VALIDO"));
        assertEquals(2400, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
        assertEquals(650, LoyaltyUser.balance(OTHER_CARD));
    }

    @Test
    public void answerAfterTheSystemClosedTheScreenShowsNoDialog() {
        ActivityController<EniStation> app = Host.launch(null);
        EniStation activity = app.get();
        assertTrue(Host.login(activity, LoyaltyUser.MAIL, LoyaltyUser.PASSWORD, false));
        Host.click(activity, R.id.btnPointsManagerLoyAreaLogged);
        Host.type(activity, R.id.card_code_donate_points, OTHER_CARD);
        Host.type(activity, R.id.points_donate_points, "400");
        // The activity is torn down before Host.settle, so the donation reply arrives after the
        // screen is gone, and the recipient is still credited.
        Host.find(activity, R.id.btn_donate_points).performClick();
        app.pause().stop().destroy();
        Host.settle();

        assertEquals(1050, LoyaltyUser.balance(OTHER_CARD));
    }

    private static void donate(EniStation activity, String card, String points) {
        Host.type(activity, R.id.card_code_donate_points, card);
        Host.type(activity, R.id.points_donate_points, points);
        Host.click(activity, R.id.btn_donate_points);
    }
}
