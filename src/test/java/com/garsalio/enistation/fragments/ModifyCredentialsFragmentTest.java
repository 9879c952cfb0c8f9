/*
 * Tests the credentials tab of the profile: a password change, a username change, the password
 * rules checked in the app, and a server refusal. ProfileSteps opens the profile for a fixed user
 * and exposes a log of the requests the server received. The tests match that log to prove which
 * requests went out and with what payload.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The credentials tab of the profile (site YU). */
@RunWith(RobolectricTestRunner.class)
public class ModifyCredentialsFragmentTest {

    @Test
    public void passwordAndUsernameAreChanged() {
        // Opens the profile for ProfileSteps.MARIO at tab 2. The cards dialog that appears on
        // opening must be dismissed before the form can be used.
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.MARIO, 2);
        Host.click(activity, R.id.btn_cancel_profile_dialog_cards);

        changePassword(activity, "Prova123", "NuovaPass1", "NuovaPass1");
        Host.expect(activity, "La password è stata modificata con successo.");
        Host.click(activity, R.id.btn_dialog_type1);

        Host.type(activity, R.id.profile_mod_cred_newusername, "mario.rossi@example.com");
        Host.click(activity, R.id.profile_mod_cred_btn_confirm_newusername);
        Host.expect(activity, "Lo username è stato modificato con successo.");
        String log = ProfileSteps.standInLog();
        // (?s) lets ".*" cross line breaks, while [^\n]* keeps the new password and the "-> 200"
        // status on the same log line as the change-password request.
        assertTrue(log, log.matches("(?s).*change-password \\{[^\\n]*\"NuovaPass1\"[^\\n]*-> 200.*"));
        assertTrue(log, log.matches("(?s).*change-username \\{[^\\n]*\"mario.rossi@example.com\"[^\\n]*-> 200.*"));
    }

    @Test
    public void passwordRulesAreCheckedBeforeTheRequestAndServerRefusalsShown() {
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.MARIO, 2);
        Host.click(activity, R.id.btn_cancel_profile_dialog_cards);

        // "Corta1" has 6 characters, under the 8-character minimum, so the app rejects it before
        // sending.
        changePassword(activity, "Prova123", "Corta1", "Corta1");
        assertTrue(Host.screen(activity).contains("La password deve contenere almeno 8 caratteri."));
        Host.click(activity, R.id.btn_dialog_type1);
        // The new password and its confirmation differ, which is also caught in the app.
        changePassword(activity, "Prova123", "NuovaPass1", "NuovaPass2");
        assertTrue(Host.screen(activity).contains("Le password non coincidono."));
        Host.click(activity, R.id.btn_dialog_type1);
        // Neither rejection reached the server, so the log has no change-password entry yet.
        assertFalse(ProfileSteps.standInLog().contains("change-password"));

        // A wrong old password passes the local checks and is refused by the server.
        changePassword(activity, "Sbagliata1", "NuovaPass1", "NuovaPass1");
        Host.expect(activity, "Modifica della password non riuscita.");
    }

    /**
     * Fills the old, new and confirm password fields in that order, then taps the change button.
     */
    private static void changePassword(EniStation activity, String old, String password, String confirm) {
        Host.type(activity, R.id.profile_credentials_input_old_password, old);
        Host.type(activity, R.id.profile_credentials_input_new_password, password);
        Host.type(activity, R.id.profile_credentials_input_confirm_password, confirm);
        Host.click(activity, R.id.profile_credentials_btn_change_password);
    }
}
