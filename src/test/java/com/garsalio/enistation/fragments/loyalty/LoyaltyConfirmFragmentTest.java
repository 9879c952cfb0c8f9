/*
 * Covers an account from an older programme joining the current one through
 * LoyaltyConfirmFragment. Both tests launch the activity, log in as the same account and press the
 * dialog's button to open the form. The first test checks that confirming without consent only
 * shows a message. It then ticks the consent and the promo "no" choice and expects
 * LoggedLoyaltyFragment, with the account on StandInServer updated. The second test makes the
 * set-user-cluster endpoint fail, then expects the form to stay with the generic error and no
 * privacy choice stored.
 */
package com.garsalio.enistation.fragments.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.fragments.LoginSteps;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyConfirmFragmentTest {

    @Test
    public void oldUserJoinsTheNewProgrammeAndReachesLoyaltyArea() {
        EniStation activity = Host.launch(null).get();
        Host.login(activity, "luca.verdi@example.it", "Storico123", false);
        assertTrue(Host.screen(activity).contains("si è rinnovato"));
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.login_lbl_button_old_user_dialog)));
        // btn_dialog_type1 is the dialog's button; here it opens the form, and further down the
        // same id closes the empty-fields message.
        Host.click(activity, R.id.btn_dialog_type1);
        assertTrue(Host.content(activity) instanceof LoyaltyConfirmFragment);
        assertTrue(Host.screen(activity).contains("dati personali qui riportata e acconsento"));

        // Without the personal-data consent nothing is sent.
        Host.click(activity, R.id.confirm_loyalty_confirm_btn);
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.string_complete_empty_fields)));
        // The message dialog must be closed before the form's own controls can be clicked.
        Host.click(activity, R.id.btn_dialog_type1);

        Host.click(activity, R.id.step6_require_card_acc_personal_data);
        Host.click(activity, R.id.step6_require_card_acc_personal_data_promo_no);
        Host.click(activity, R.id.confirm_loyalty_confirm_btn);
        assertTrue(Host.content(activity) instanceof LoggedLoyaltyFragment);
        assertEquals("Luca Verdi / 900", LoginSteps.header(activity));
        JsonNode luca = StandInServer.start().backend().user("luca.verdi@example.it");
        // After joining, the account's clusters include YOU15 and the promo refusal is stored as
        // "N" in flgPrivacyPartner.
        assertTrue(luca.path("clusters").toString().contains("YOU15"));
        assertEquals("N", luca.path("data").path("flgPrivacyPartner").asText());
    }

    @Test
    public void joinRefusedByTheServerShowsTheErrorAndSendsNoChoices() {
        EniStation activity = Host.launch(null).get();
        Host.login(activity, "luca.verdi@example.it", "Storico123", false);
        Host.click(activity, R.id.btn_dialog_type1);
        // The failure is armed only after login and the dialog, so just the join call fails and
        // everything before it succeeds.
        StandInServer.start().fail("/ws_app-1.0/api/general/set-user-cluster");
        Host.click(activity, R.id.step6_require_card_acc_personal_data);
        Host.click(activity, R.id.step6_require_card_acc_personal_data_promo_no);
        Host.click(activity, R.id.confirm_loyalty_confirm_btn);
        assertTrue(Host.content(activity) instanceof LoyaltyConfirmFragment);
        assertTrue(Host.screen(activity).contains("Si è verificato un errore"));
        JsonNode luca = StandInServer.start().backend().user("luca.verdi@example.it");
        // A missing node, rather than "N", shows that the choices were not stored once the join
        // was refused.
        assertTrue(luca.path("data").path("flgPrivacyPartner").isMissingNode());
    }
}
