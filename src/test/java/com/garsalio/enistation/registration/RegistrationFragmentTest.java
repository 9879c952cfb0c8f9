/*
 * Walks the loyalty registration form with and without a card, checking both the screen and what
 * the back end stored under the user's mail. stored returns that record, or null when no user
 * exists, so it shows whether a submission reached registration and which channel it used. fill
 * enters the shared fields and ticks the consent box; confirmOtp types the code the back end
 * stored into OtpFragment. The third test submits three faulty cards in turn on the same form and
 * then asserts that nobody was registered.
 */
package com.garsalio.enistation.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.fragments.LoginSteps;
import com.garsalio.enistation.fragments.OtpFragment;
import com.garsalio.enistation.fragments.loyalty.LoggedLoyaltyFragment;
import com.garsalio.enistation.requirecard.RequireCardHomeFragment;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest {

    /**
     * Looks the user up in the back end of StandInServer.start(); Jackson's path calls on the
     * result yield a missing node rather than null for absent fields.
     */
    private static JsonNode stored(String mail) {
        return StandInServer.start().backend().user(mail);
    }

    /**
     * Password and confirmation match; the last click ticks the consent box, so clicking it again
     * unticks it.
     */
    private static void fill(EniStation activity, String name, String surname, String mail) {
        Host.type(activity, R.id.name_step1_reg, name);
        Host.type(activity, R.id.surname_step1_reg, surname);
        Host.type(activity, R.id.phone_step1_reg, "3391234567");
        Host.type(activity, R.id.email_step1_reg, mail);
        Host.type(activity, R.id.password_step1_reg, "Nuova123");
        Host.type(activity, R.id.confirmPassword_step1_reg, "Nuova123");
        Host.click(activity, R.id.step6_require_card_acc_personal_data);
    }

    /**
     * The code is read from the stored record's "otp" field, so entering it needs no message
     * channel.
     */
    private static void confirmOtp(EniStation activity, String mail) {
        assertTrue(Host.content(activity) instanceof OtpFragment);
        Host.type(activity, R.id.numeric_code_otp_login, stored(mail).path("otp").asText());
        Host.click(activity, R.id.btn_login_otp_login);
    }

    @Test
    public void registrationWithCardConfirmsOtpAndOpensLoyaltyArea() {
        EniStation activity = Host.launch(null).get();
        Host.openLoyalty(activity);
        Host.click(activity, R.id.btn2LoyaltyUnlogged);
        fill(activity, "Sara", "Blu", "sara.blu@example.it");
        Host.type(activity, R.id.fiscalCode_step1_reg, "BLUSRA90E50H501Z");
        // The card number is typed with spaces and registration still goes through.
        Host.type(activity, R.id.cardCode_step1_reg, "7000 1234 56783");
        assertTrue(Host.screen(activity).contains("dati personali qui riportata e acconsento"));
        Host.click(activity, R.id.btn_next_step1_reg);
        // The user already exists after the first step, before any OTP, with channel REG_CARTA.
        assertEquals("REG_CARTA", stored("sara.blu@example.it").path("data").path("canaleIscr").asText());

        confirmOtp(activity, "sara.blu@example.it");
        assertTrue(Host.screen(activity).contains("Grazie, Sara! La registrazione"));
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.continue_str)));
        // Continue on the thank-you dialog opens the loyalty area, whose header shows the
        // registered name and the points balance.
        Host.click(activity, R.id.btn_dialog_type1);
        assertTrue(Host.content(activity) instanceof LoggedLoyaltyFragment);
        assertEquals("Sara Blu / 120", LoginSteps.header(activity));
    }

    @Test
    public void registrationWithoutCardConfirmsOtpAndOpensTheCardRequest() {
        EniStation activity = Host.launch(null).get();
        Host.openLoyalty(activity);
        Host.click(activity, R.id.btn3LoyaltyUnlogged);
        fill(activity, "Elena", "Rosa", "elena.rosa@example.it");
        // Without the consent box ticked nobody is registered.
        Host.click(activity, R.id.step6_require_card_acc_personal_data);
        Host.click(activity, R.id.btn_next_step1_reg);
        assertNull(stored("elena.rosa@example.it"));
        // Ticking the box again lets the same form through, this time with channel REG_LITE.
        Host.click(activity, R.id.step6_require_card_acc_personal_data);
        Host.click(activity, R.id.btn_next_step1_reg);
        assertEquals("REG_LITE", stored("elena.rosa@example.it").path("data").path("canaleIscr").asText());
        // The step after the form offers the card request.
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.string_btn_register_step3_reg_with_card_request)));

        confirmOtp(activity, "elena.rosa@example.it");
        // Confirming the OTP on the path without a card lands on the card request and marks the
        // stored record confirmed.
        assertTrue(Host.content(activity) instanceof RequireCardHomeFragment);
        assertTrue(stored("elena.rosa@example.it").path("confirmed").asBoolean());
    }

    @Test
    public void cardErrorsAreShownOnTheFormAndNobodyIsRegistered() {
        EniStation activity = Host.launch(null).get();
        Host.openLoyalty(activity);
        Host.click(activity, R.id.btn2LoyaltyUnlogged);
        fill(activity, "Sara", "Blu", "sara.blu@example.it");
        Host.type(activity, R.id.fiscalCode_step1_reg, "BLUSRA90E50H501Z");

        // A card the back end does not know marks the card field.
        Host.type(activity, R.id.cardCode_step1_reg, "7000999999999");
        Host.click(activity, R.id.btn_next_step1_reg);
        // The error container appears and the form stays open.
        assertTrue(Host.find(activity, R.id.step1_reg_error_container) != null);

        // A card with no customer behind it opens the wrong-card dialog.
        Host.type(activity, R.id.cardCode_step1_reg, "7000123456791");
        Host.click(activity, R.id.btn_next_step1_reg);
        // The dialog's text resource is split on "|" and only its first part is looked for on
        // screen.
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.msg_wrong_card_dialog).split("\\|")[0]));
        // Closing the dialog returns to the form so the next attempt can reuse it.
        Host.click(activity, R.id.btn_dialog_type1);

        // Holder's names that do not match the card mark the name fields.
        Host.type(activity, R.id.name_step1_reg, "Marta");
        // A valid card is entered again, but the first name no longer matches its holder.
        Host.type(activity, R.id.cardCode_step1_reg, "7000123456783");
        Host.click(activity, R.id.btn_next_step1_reg);
        assertTrue(Host.find(activity, R.id.step1_reg_error_container) != null);
        // None of the three attempts created the user.
        assertNull(stored("sara.blu@example.it"));
    }
}
