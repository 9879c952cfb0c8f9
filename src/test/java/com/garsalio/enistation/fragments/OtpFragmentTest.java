/*
 * Tests the OTP step that an unconfirmed user gets after a correct email login. otp() reads the
 * current code for the user straight from the backend that StandInServer.start() returns. This
 * lets the test check that resending replaces the code and enter a valid one. A correct code opens
 * the loyalty area and marks the user confirmed. A wrong one shows an error and leaves the user
 * unconfirmed.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.fragments.loyalty.LoggedLoyaltyFragment;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtpFragmentTest {

    /**
     * This user's account exists but is not confirmed, which is what sends the login to the OTP
     * screen.
     */
    private static final String MAIL = "giulia.bianchi@example.it";

    private static String otp() {
        // Reads the "otp" field of the user's record from the backend at the moment of the call.
        // Calling it again after a resend gives the new code.
        return StandInServer.start().backend().user(MAIL).path("otp").asText();
    }

    @Test
    public void unconfirmedLoginAsksTheResentOtpThenOpensLoyaltyArea() {
        EniStation activity = Host.launch(null).get();
        Host.login(activity, MAIL, "Attesa123", false);
        assertTrue(Host.content(activity) instanceof OtpFragment);
        // The OTP screen shows the address the code was sent to.
        assertTrue(Host.screen(activity).contains(MAIL));

        String first = otp();
        Host.click(activity, R.id.btn_send_back_otp_login);
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.success_send_otp_dialog)));
        Host.click(activity, R.id.btn_dialog_type1);
        // A resend replaces the code, so the one read before no longer matches.
        assertNotEquals(first, otp());

        // The code entered is read after the resend, so it is the currently valid one.
        Host.type(activity, R.id.numeric_code_otp_login, otp());
        Host.click(activity, R.id.btn_login_otp_login);
        assertTrue(Host.content(activity) instanceof LoggedLoyaltyFragment);
        assertTrue(LoginSteps.header(activity).startsWith("Giulia Bianchi"));
        // A correct code also sets the user's "confirmed" field on the backend.
        assertTrue(StandInServer.start().backend().user(MAIL).path("confirmed").asBoolean());
    }

    @Test
    public void wrongOtpShowsTheErrorAndKeepsTheUserUnconfirmed() {
        EniStation activity = Host.launch(null).get();
        Host.login(activity, MAIL, "Attesa123", false);
        // The test relies on "000000" not being the issued code.
        Host.type(activity, R.id.numeric_code_otp_login, "000000");
        Host.click(activity, R.id.btn_login_otp_login);
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.error_check_otp_dialog)));
        assertFalse(StandInServer.start().backend().user(MAIL).path("confirmed").asBoolean());
    }
}
