/*
 * Robolectric tests that log a loyalty user in, request prizes through the screens, and then check
 * the main card's balance and the awards the StandInServer backend recorded. The shared request
 * helper walks from the loyalty area to a prize's detail and confirms it. lastAward reads the
 * newest award, so voucher checks depend on the request having just added one. Each test starts
 * from its own login, so every balance below is worked out from the same 2400 points, the balance
 * still shown while the partner dialog is open.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;
import com.garsalio.enistation.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requesting a prize from PrizeDetailFragment. */
@RunWith(RobolectricTestRunner.class)
public class PrizeDetailFragmentTest {

    @Test
    public void getPrizeTakesThePointsAndTheVoucherIsCopied() {
        EniStation activity = LoyaltyUser.login();
        request(activity, "Tazza termica");

        // From 2400 points, the cup leaves 2150, so the request took 250.
        assertEquals(2150, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
        // The voucher code is read from the backend's record, not from the screen, so the next
        // assert shows the fragment displays what was actually issued.
        String voucher = lastAward().path("codVoucher").asText();
        assertTrue(Host.screen(activity).contains(voucher));
        Host.click(activity, R.id.btn_copy_to_clipboard);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly that code as the first item of the primary clip.
        assertEquals(voucher, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Host.screen(activity).contains("copiato negli appunti."));
    }

    @Test
    public void partnerPrizeAsksThePartnerFirst() {
        EniStation activity = LoyaltyUser.login();
        request(activity, "500 miglia Volo Club");
        // A partner prize first opens a dialog whose message is "miglia", and no points are taken
        // while it is open.
        assertEquals("miglia", ((TextView) Host.find(activity, R.id.message_dialog)).getText().toString());
        assertEquals(2400, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));

        Host.click(activity, R.id.btn_ok_dialog_type_2);
        // Only the dialog's OK completes the request: 2400 − 700 = 1700, and the award is recorded
        // with prize code 701A.
        assertEquals(1700, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
        assertEquals("701A", lastAward().path("codPremio").asText());
        assertTrue(Host.find(activity, R.id.btn_copy_to_clipboard) != null);
    }

    @Test
    public void optionAboveTheBalanceIsRefused() {
        EniStation activity = LoyaltyUser.login();
        request(activity, "Buono carburante 10 euro");
        // Closes the dialog of the fuel voucher request; back and settle return to the prize list
        // so a second prize can be picked.
        Host.click(activity, R.id.btn_dialog_type_4);
        activity.onBackPressed();
        Host.settle();

        LoyaltyUser.clickInList(activity, R.id.available_prizes_list, "Set di pentole");
        // The second option of the pans set costs more than the 1400 points left after the fuel
        // voucher, so confirming it must be refused.
        Host.click(activity, R.id.radioBtn_opt_2_get_prize_details_prize);
        Host.click(activity, R.id.btn_get_prize_details_prize);
        Host.click(activity, R.id.btn_ok_dialog_type_2);
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.insufficient_points_dialog_details_prize)));
        // The refusal dialog offers only the back button.
        assertEquals(activity.getString(R.string.string_back),
                ((TextView) Host.find(activity, R.id.btn_dialog_type1)).getText().toString());
        // The refused option takes nothing: the balance stays at the 1400 left by the fuel
        // voucher.
        assertEquals(1400, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
    }

    @Test
    public void afterAnAutomaticLoginThePasswordIsConfirmedFirst() {
        // The app is started again with the login remembered, so no password was typed in this
        // run.
        EniStation activity = LoyaltyUser.relaunchRemembered();
        request(activity, "Tazza termica");
        // The request asks for the password before it goes through; once confirmed, the prize
        // detail stays shown and the points are taken.
        LoyaltyUser.confirmPassword(activity);

        assertTrue(Host.content(activity) instanceof PrizeDetailFragment);
        assertEquals(2150, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
        assertTrue(Host.screen(activity).contains(lastAward().path("codVoucher").asText()));
    }

    /** From the loyalty area: my prizes, the prize, "get prize" and its confirmation. */
    private static void request(EniStation activity, String prize) {
        Host.click(activity, R.id.btnPrizesLoyAreaLogged);
        LoyaltyUser.clickInList(activity, R.id.available_prizes_list, prize);
        Host.click(activity, R.id.btn_get_prize_details_prize);
        Host.click(activity, R.id.btn_ok_dialog_type_2);
    }

    /**
     * With an empty awards array the index is −1 and Jackson's get returns null, so the caller's
     * path call would fail.
     */
    private static JsonNode lastAward() {
        JsonNode awards = StandInServer.start().backend().awards();
        return awards.get(awards.size() - 1);
    }
}
